/*
 * Carries a method-availability answer together with that method's parameter and result names.
 */
package com.bytedance.ies.xbridge.framework.model

import com.bytedance.ies.xbridge.model.results.BaseResultModel

class MethodResult : BaseResultModel() {
    var available: Boolean? = null
    var params: List<String> = emptyList()
    var results: List<String> = emptyList()

    override fun paramNames(): List<String> = listOf("isAvailable", "params", "results")

    companion object Serializer {
        @JvmStatic
        fun toMap(data: MethodResult): Map<String, Any>? {
            // An unset available makes toMap return null. Once it is set, the map always holds all
            // three keys, with empty lists when none were filled in.
            val isAvailable = data.available ?: return null
            return mutableMapOf<String, Any>(
                "isAvailable" to isAvailable,
                "params" to data.params,
                "results" to data.results
            )
        }
    }
}
