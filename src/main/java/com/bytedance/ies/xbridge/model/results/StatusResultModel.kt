/*
 * Result model with one optional status string, which toMap writes under the key "status".
 */
package com.bytedance.ies.xbridge.model.results

class StatusResultModel : BaseResultModel() {

    var status: String? = null

    companion object {
        @JvmStatic
        fun toMap(data: StatusResultModel): Map<String, Any>? {
            // A null status makes toMap return null rather than an empty map, so the caller can
            // tell "no status" apart from an empty result.
            if (data.status != null) {
                val map = mutableMapOf<String, Any>()
                data.status?.apply { map["status"] = this }
                return map
            }
            return null
        }
    }
}
