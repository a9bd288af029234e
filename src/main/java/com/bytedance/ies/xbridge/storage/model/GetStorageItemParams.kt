package com.bytedance.ies.xbridge.storage.model

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.getString
import com.bytedance.ies.xbridge.model.params.BaseParamModel

class GetStorageItemParams : BaseParamModel() {
    /**
     * Only parse sets key, so reading it on an instance built any other way throws
     * UninitializedPropertyAccessException.
     */
    lateinit var key: String

    override fun provideParamList(): List<String> = listOf("key")

    companion object {
        /** Null when the key is missing or empty. */
        @JvmStatic
        fun parse(params: BridgeParams): GetStorageItemParams? {
            val key = params.getString("key")
            if (key.isEmpty()) return null
            return GetStorageItemParams().also { it.key = key }
        }
    }
}
