package com.bytedance.ies.xbridge.system.model

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.getString
import com.bytedance.ies.xbridge.model.params.BaseParamModel

class MakePhoneCallParams : BaseParamModel() {
    lateinit var phoneNumber: String

    override fun provideParamList(): List<String> = listOf("phoneNumber")

    companion object MakePhoneCallParamsParser {
        /** Null when no phone number is given. */
        @JvmStatic
        fun parse(params: BridgeParams): MakePhoneCallParams? {
            val phoneNumber = params.getString("phoneNumber")
            // Only emptiness is checked. The number is not validated and goes into the URI as
            // given.
            if (phoneNumber.isEmpty()) return null
            return MakePhoneCallParams().also { it.phoneNumber = phoneNumber }
        }
    }
}
