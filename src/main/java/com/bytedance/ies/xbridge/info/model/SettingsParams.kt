package com.bytedance.ies.xbridge.info.model

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XReadableType
import com.bytedance.ies.xbridge.getArray
import com.bytedance.ies.xbridge.model.params.BaseParamModel

/**
 * Params of x.getSettings: the setting keys asked for.
 */
class SettingsParams : BaseParamModel() {
    var keys: List<String> = emptyList()

    override fun provideParamList(): List<String> = listOf("keys")

    companion object {
        /** Null when no key is asked for. */
        @JvmStatic
        fun fromParams(params: BridgeParams): SettingsParams? {
            val array = params.getArray("keys") ?: return null
            // Items that are not strings are dropped: ["a", 1, "b"] gives keys ["a", "b"], and [1,
            // 2] leaves no key, so the result is null.
            val keys = (0 until array.size()).map { array.getItem(it) }
                .filter { it.type == XReadableType.String }.map { it.asString() }
            if (keys.isEmpty()) return null
            return SettingsParams().also { it.keys = keys }
        }
    }
}
