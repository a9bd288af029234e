package com.bytedance.ies.xbridge.development.result

import com.bytedance.ies.xbridge.model.results.BaseResultModel

/**
 * The test environments a debuggable host has switched on, for x.getDebugInfo.
 */
class DebugInfoResult : BaseResultModel() {
    var boeEnable: Boolean = false
    var ppeEnable: Boolean = false
    var boeChannel: String? = null
    var ppeChannel: String? = null

    /**
     * These names match the keys toMap writes.
     */
    override fun paramNames(): List<String> = listOf("useBOE", "usePPE", "boeChannel", "ppeChannel")

    companion object {
        // Never returns null although the type allows it. The two flags are always present; each
        // channel is present only when set.
        @JvmStatic
        fun toMap(result: DebugInfoResult): Map<String, Any>? = mutableMapOf<String, Any>(
            "useBOE" to result.boeEnable,
            "usePPE" to result.ppeEnable
        ).apply {
            result.boeChannel?.let { put("boeChannel", it) }
            result.ppeChannel?.let { put("ppeChannel", it) }
        }
    }
}
