/*
 * Holds one uri from a bridge call and maps it under the "uri" key that paramNames reports. toMap
 * returns null while uri is unset.
 */
package com.dalralor.platform.web.xbridge.file

import com.bytedance.ies.xbridge.model.results.BaseResultModel

class UriResult : BaseResultModel() {

    var uri: String? = null

    override fun paramNames(): List<String> = listOf("uri")

    companion object {
        // Returns null when no uri has been set.
        @JvmStatic
        fun toMap(data: UriResult): Map<String, Any>? {
            val uri = data.uri ?: return null
            return mutableMapOf<String, Any>().apply {
                put("uri", uri)
            }
        }
    }
}
