package com.bytedance.ies.xbridge.system.model

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.getBoolean
import com.bytedance.ies.xbridge.model.params.BaseParamModel

class CaptureScreenParams : BaseParamModel() {
    /**
     * parse always sets this. The default only stands when the params are built some other way.
     */
    var enable: Boolean = true

    override fun provideParamList(): List<String> = listOf("enable")

    companion object CaptureScreenParamsParser {
        /** Null when "enable" is not given as a boolean. */
        @JvmStatic
        fun parse(params: BridgeParams): CaptureScreenParams? {
            val enable = params.getBoolean("enable") ?: return null
            return CaptureScreenParams().also { it.enable = enable }
        }
    }
}
