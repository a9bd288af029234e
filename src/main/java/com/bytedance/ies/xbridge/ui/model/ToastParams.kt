/*
 * Parses a toast request that requires a non-empty message and type and returns null otherwise.
 * Duration defaults to 3000 and is overridden only by a numeric value. Both lateinit fields are
 * assigned before the object is returned.
 */
package com.bytedance.ies.xbridge.ui.model

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XReadableType
import com.bytedance.ies.xbridge.getDouble
import com.bytedance.ies.xbridge.getInt
import com.bytedance.ies.xbridge.getString
import com.bytedance.ies.xbridge.model.params.BaseParamModel
import kotlin.jvm.JvmStatic

class ToastParams: BaseParamModel() {
    lateinit var message: String
    lateinit var type: String
    var duration: Int? = null

    override fun provideParamList(): List<String> {
        return listOf("message", "type", "duration")
    }

    companion object {
        @JvmStatic
        fun parse(param : BridgeParams) : ToastParams? {
            val message = param.getString("message")
            if (message.isEmpty()) {
                return null
            }
            val type = param.getString("type")
            if (type.isEmpty()) {
                return null
            }
            // This fallback is used when the key is absent or its value is neither Int nor Number,
            // for example a string.
            var duration = 3000
            if (param.hasKey("duration")) {
                // Int values are read directly. Number values are read as doubles and truncated
                // toward zero, so 1500.9 becomes 1500.
                if (param.get("duration").type == XReadableType.Int) {
                    duration = param.getInt("duration", 3000)
                } else if (param.get("duration").type == XReadableType.Number) {
                    duration = param.getDouble("duration", 3000.0).toInt()
                }
            }

            return ToastParams().apply {
                this.message = message
                this.type = type
                this.duration = duration
            }
        }
    }
}
