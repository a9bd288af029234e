package com.bytedance.ies.xbridge.system.model

import com.bytedance.ies.xbridge.model.results.BaseResultModel

class CheckPermissionResult : BaseResultModel() {
    var status: Status? = null

    override fun paramNames(): List<String> = listOf("status")

    /**
     * value is the string the page receives, so PERMITTED goes out as "permitted".
     */
    enum class Status(val value: String) {
        PERMITTED("permitted"),
        DENIED("denied"),
        UNDETERMINED("undetermined"),
        RESTRICTED("restricted")
    }

    companion object CheckPermissionResultConverter {
        @JvmStatic
        fun toMap(result: CheckPermissionResult): Map<String, Any>? {
            // An unset status gives a null map.
            val status = result.status ?: return null
            return mutableMapOf("status" to status.value)
        }
    }
}
