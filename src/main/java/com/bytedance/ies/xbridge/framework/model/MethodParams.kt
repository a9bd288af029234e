/*
 * Holds the name of the bridge method being queried, read from the "method" entry of the bridge
 * params by fromParams.
 */
package com.bytedance.ies.xbridge.framework.model

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.getString
import com.bytedance.ies.xbridge.model.params.BaseParamModel

class MethodParams : BaseParamModel() {
    lateinit var method: String

    override fun provideParamList(): List<String> = listOf("method")

    companion object Factory {
        @JvmStatic
        fun fromParams(params: BridgeParams): MethodParams? {
            val method = params.getString("method")
            // An empty string gives null rather than an instance, so method, which is lateinit, is
            // set on every object that fromParams returns.
            if(method.isNotEmpty()) {
                return MethodParams().apply { this.method = method }
            } else {
                return null
            }
        }
    }
}
