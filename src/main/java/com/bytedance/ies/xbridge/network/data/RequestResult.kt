/*
 * Result model for x.request. toMap turns it into the map sent back to the caller, and only the
 * status code and parsed response are required. RequestMethod uses toMap on both the success path
 * and the failure path.
 */
package com.bytedance.ies.xbridge.network.data

import com.bytedance.ies.xbridge.model.results.BaseResultModel

class RequestResult : BaseResultModel() {

    override fun paramNames(): List<String> = listOf("httpCode", "header", "response", "rawResponse")

    var httpCode: Int? = null

    /**
     * The field is named headerMap, but toMap writes it under "header", the key that paramNames
     * lists.
     */
    var headerMap: Map<String, Any>? = null

    var response: Map<String, Any>? = null

    var rawResponse: String? = null

    companion object {
        @JvmStatic
        fun toMap(data: RequestResult): Map<String, Any>? {
            // Both httpCode and response must be set. For example, httpCode 200 with a null
            // response gives null. The header and rawResponse entries are added only when they are
            // not null.
            if (data.httpCode != null && data.response != null) {
                val map = mutableMapOf<String, Any>()
                data.httpCode?.apply { map["httpCode"] = this }
                data.response?.apply { map["response"] = this }
                data.headerMap?.apply { map["header"] = this }
                data.rawResponse?.apply { map["rawResponse"] = this }
                return map
            }
            return null
        }
    }

}
