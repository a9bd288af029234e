/*
 * Reads the optional nested "context" object from incoming bridge parameters into a model whose
 * declared parameter list names only that key.
 */
package com.bytedance.ies.xbridge.account.status

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.model.params.BaseParamModel
import com.bytedance.ies.xbridge.optParams

class AuthContextParams : BaseParamModel() {
    override fun provideParamList(): List<String> = listOf("context")

    var context: BridgeParams? = null

    companion object Factory {
        @JvmStatic
        fun fromParams(params: BridgeParams): AuthContextParams {
            val context = params.optParams("context")
            val result = AuthContextParams()
            // A null from optParams leaves the field null instead of failing construction.
            context?.let { result.context = it }
            return result
        }
    }
}
