package com.bytedance.ies.xbridge.model.params

import com.bytedance.ies.xbridge.BridgeParams

/**
 * Params of a method that reads none: keeps the call's params as they came.
 */
class ApiParams : BaseParamModel() {
    /**
     * from stores the params as given. provideParamList stays empty because no key is read.
     */
    var params: BridgeParams? = null

    companion object {
        @JvmStatic
        fun from(params: BridgeParams): ApiParams = ApiParams().also { it.params = params }
    }
}
