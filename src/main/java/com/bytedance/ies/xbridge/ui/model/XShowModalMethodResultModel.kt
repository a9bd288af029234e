/*
 * Converts a modal's result into a bridge map. The action must match an Action constant after
 * uppercasing, otherwise the result is null.
 */
package com.bytedance.ies.xbridge.ui.model

import com.bytedance.ies.xbridge.model.results.BaseResultModel
import kotlin.jvm.JvmStatic

class XShowModalMethodResultModel : BaseResultModel() {
    var action: String? = null

    companion object {
        @JvmStatic
        fun toMap(data: XShowModalMethodResultModel): Map<String, Any>? {
            data.action?.run {
                try {
                    // valueOf throws for unknown names, which turns into a null result. "Confirm"
                    // passes and is returned unchanged as "Confirm", while "ok" returns null.
                    Action.valueOf(this.toUpperCase())
                } catch (e: Exception) {
                    return null
                }
                return mutableMapOf<String, Any>().apply {
                    put("action", this@run)
                }
            }
            return null
        }
    }

    override fun paramNames() = listOf("action")

    enum class Action {
        CONFIRM,
        CANCEL,
        MASK
    }
}
