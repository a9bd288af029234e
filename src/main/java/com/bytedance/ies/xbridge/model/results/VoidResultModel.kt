/*
 * Result model with no fields, whose toMap always returns a new, empty mutable map.
 */
package com.bytedance.ies.xbridge.model.results

class VoidResultModel : BaseResultModel() {

    companion object {
        @JvmStatic
        fun toMap(data: VoidResultModel): Map<String, Any> {
            return mutableMapOf<String, Any>()
        }
    }
}
