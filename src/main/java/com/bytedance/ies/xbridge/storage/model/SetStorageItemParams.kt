package com.bytedance.ies.xbridge.storage.model

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XDynamic
import com.bytedance.ies.xbridge.getString
import com.bytedance.ies.xbridge.model.params.BaseParamModel

class SetStorageItemParams : BaseParamModel() {
    lateinit var key: String
    lateinit var value: XDynamic

    override fun provideParamList(): List<String> = listOf("key", "data")

    companion object {
        /** Null when the key is missing or empty, or no data is given. */
        @JvmStatic
        fun parse(params: BridgeParams): SetStorageItemParams? {
            val key = params.getString("key")
            // Only the presence of data is checked here, not its type. An empty key is refused as
            // well as a missing one.
            if (key.isEmpty() || !params.hasKey("data")) return null
            return SetStorageItemParams().also {
                it.key = key
                it.value = params.get("data")
            }
        }
    }
}
