package com.bytedance.ies.xbridge.storage.model

import com.bytedance.ies.xbridge.model.results.BaseResultModel

class StorageInfoResult : BaseResultModel() {
    var keys: List<String>? = null

    override fun paramNames(): List<String> = listOf("keys")

    companion object Converter {
        @JvmStatic
        fun toMap(result: StorageInfoResult): Map<String, Any>? {
            // An unset list gives a null map, not an empty keys list. An empty list still answers.
            val keys = result.keys ?: return null
            return mutableMapOf("keys" to keys)
        }
    }
}
