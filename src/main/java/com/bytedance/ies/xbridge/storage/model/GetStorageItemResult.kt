package com.bytedance.ies.xbridge.storage.model

import com.bytedance.ies.xbridge.model.results.BaseResultModel

class GetStorageItemResult : BaseResultModel() {
    var value: Any? = null

    override fun paramNames(): List<String> = listOf("data")

    companion object {
        /** A missing item answers with no data key. */
        @JvmStatic
        fun toMap(result: GetStorageItemResult): Map<String, Any>? {
            val map = mutableMapOf<String, Any>()
            // A null value leaves the map empty instead of holding null, so the page sees no data
            // key at all.
            result.value?.let { map["data"] = it }
            return map
        }
    }
}
