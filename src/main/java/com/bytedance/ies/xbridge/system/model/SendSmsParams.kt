package com.bytedance.ies.xbridge.system.model

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.getString
import com.bytedance.ies.xbridge.model.params.BaseParamModel

class SendSmsParams : BaseParamModel() {
    lateinit var phoneNumber: String
    var content: String = ""

    override fun provideParamList(): List<String> = listOf("phoneNumber", "content")

    companion object SendSmsParamsParser {
        /** Null when no phone number is given. */
        @JvmStatic
        fun parse(params: BridgeParams): SendSmsParams? {
            val phoneNumber = params.getString("phoneNumber")
            // The number is required. Content is optional.
            if (phoneNumber.isEmpty()) return null
            return SendSmsParams().also {
                it.phoneNumber = phoneNumber
                // Absent content reads as an empty string, which leaves the message body blank.
                it.content = params.getString("content")
            }
        }
    }
}
