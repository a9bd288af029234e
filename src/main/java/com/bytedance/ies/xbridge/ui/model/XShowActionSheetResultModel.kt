package com.bytedance.ies.xbridge.ui.model

import com.bytedance.ies.xbridge.model.results.BaseResultModel
import kotlin.jvm.JvmStatic

/**
 * Carries the user's answer to an action sheet and flattens it into a bridge map containing the
 * action string and a detail map.
 */
class XShowActionSheetResultModel : BaseResultModel() {
    var action: ResultAction? = null
    var detail: SelectDetail? = null

    enum class ResultAction(val action: String) {
        SELECT("select"),
        DISMISS("dismiss")
    }

    class SelectDetail {
        var index: Int? = null
    }

    companion object {
        @JvmStatic
        fun toMap(data: XShowActionSheetResultModel): Map<String, Any>? {
            val detailMap = mutableMapOf<String, Any>()
            // A missing action makes the whole result null.
            val action = data.action ?: return null

            // Only SELECT requires an index, and a select without one yields null. SELECT with
            // index 2 gives {"action":"select","detail":{"index":2}}, while DISMISS gives
            // {"action":"dismiss","detail":{}}.
            if (action == ResultAction.SELECT) {
                val detail = data.detail ?: return null
                val index = detail.index ?: return null
                detailMap["index"] = index
            }

            return mutableMapOf<String, Any>().apply {
                data.action?.run {
                    // Inside run, this.action is the enum's lowercase string, not the enum
                    // constant.
                    put("action", this.action)
                }
                put("detail", detailMap)
            }
        }
    }
}
