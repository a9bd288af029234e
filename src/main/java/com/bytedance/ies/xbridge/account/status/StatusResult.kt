/*
 * Carries a status string and converts it to a one-entry map for a bridge reply.
 */
package com.bytedance.ies.xbridge.account.status

import com.bytedance.ies.xbridge.model.results.BaseResultModel

class StatusResult : BaseResultModel() {
    override fun paramNames(): List<String> = listOf("status")

    var status: String? = null

    companion object Converter {
        /**
         * Yields null when status is unset instead of an empty map.
         */
        @JvmStatic
        fun StatusResult.toMap(): Map<String, Any>? {
            val status = status ?: return null
            return mutableMapOf<String, Any>().also {
                it["status"] = status
            }
        }
    }
}
