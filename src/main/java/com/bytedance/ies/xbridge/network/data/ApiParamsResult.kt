/*
 * Result model that carries one optional map, which toMap wraps under the key "apiParams" listed
 * by paramNames.
 */
package com.bytedance.ies.xbridge.network.data

import com.bytedance.ies.xbridge.model.results.BaseResultModel

class ApiParamsResult : BaseResultModel() {

    override fun paramNames(): List<String> = listOf("apiParams")

    var apiParams: Map<String, Any>? = null

    companion object {
        @JvmStatic
        fun toMap(data: ApiParamsResult): Map<String, Any>? {
            // If apiParams is null, toMap returns null, and ApiParamsMethod answers with failure
            // code -5.
            if (data.apiParams != null) {
                val map = mutableMapOf<String, Any>()
                data.apiParams?.apply { map["apiParams"] = this }
                return map
            }
            return null
        }
    }

}
