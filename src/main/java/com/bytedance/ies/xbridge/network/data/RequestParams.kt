/*
 * Parameter model for the x.request bridge call. The static parse reads url, method, body, params
 * and header from the incoming BridgeParams and returns null unless both url and method are
 * non-empty. RequestMethod.handle calls parse first and answers with -3 when it gets null. The
 * optional parts are stored as read, so each may be null.
 */
package com.bytedance.ies.xbridge.network.data

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.getBridgeValue
import com.bytedance.ies.xbridge.getBridgeParams
import com.bytedance.ies.xbridge.getString
import com.bytedance.ies.xbridge.model.params.BaseParamModel

class RequestParams : BaseParamModel() {

    override fun provideParamList(): List<String> = listOf("url", "method", "body", "params", "header")

    /**
     * url and method are lateinit. Only parse assigns them, so reading either on an instance built
     * another way throws UninitializedPropertyAccessException.
     */
    lateinit var url: String

    lateinit var method: String

    var body: Any? = null

    var params: BridgeParams? = null

    var header: BridgeParams? = null

    companion object {
        @JvmStatic
        fun parse(data: BridgeParams): RequestParams? {
            val url = data.getString("url")
            // Checking is done in order: an empty url returns null before method is even read.
            if (url.isEmpty()) return null
            val method = data.getString("method")
            if (method.isEmpty()) return null
            // body is read as a raw bridge value, so it may be any type. params and header are
            // read as nested BridgeParams.
            val body = data.getBridgeValue("body")
            val getParams = data.getBridgeParams("params")
            val getHeader = data.getBridgeParams("header")

            val requestParams = RequestParams()
            requestParams.url = url
            requestParams.method = method
            requestParams.body = body
            requestParams.params = getParams
            requestParams.header = getHeader
            return requestParams
        }
    }

}
