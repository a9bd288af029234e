package com.bytedance.ies.xbridge.system.model

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XReadableType
import com.bytedance.ies.xbridge.getString
import com.bytedance.ies.xbridge.model.params.BaseParamModel

/**
 * Params of x.vibrate: how long in milliseconds, and how strong (weak, medium, strong).
 */
class VibrateParams : BaseParamModel() {
    var duration: Long = 0
    var style: String? = null

    override fun provideParamList(): List<String> = listOf("duration", "style")

    companion object VibrateParamsParser {
        /** Null when no duration is given. */
        @JvmStatic
        fun parse(params: BridgeParams): VibrateParams? {
            val duration = params.get("duration")
            // Integers and decimals are both accepted. A missing or non-numeric duration gives
            // null.
            if (duration.type != XReadableType.Int && duration.type != XReadableType.Number) return null
            return VibrateParams().also {
                // Decimals are truncated, so 300.9 becomes 300 ms.
                it.duration = duration.asDouble().toLong()
                // An empty style becomes null, so the default amplitude is used.
                it.style = params.getString("style").ifEmpty { null }
            }
        }
    }
}
