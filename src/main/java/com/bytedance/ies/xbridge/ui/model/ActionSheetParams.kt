/*
 * Builds an action sheet request from bridge parameters. The outer parse reads title, subtitle and
 * the actions array, and passes each map element to ActionItem.parse. It keeps only the items that
 * come back non-null. A missing or empty actions array rejects the whole request with null. An
 * array whose elements are all rejected still yields a params object, with an empty action list.
 * Title and subtitle are copied exactly as read, with no emptiness check.
 */
package com.bytedance.ies.xbridge.ui.model

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XReadableType
import com.bytedance.ies.xbridge.getArray
import com.bytedance.ies.xbridge.getString
import com.bytedance.ies.xbridge.model.params.BaseParamModel
import kotlin.jvm.JvmStatic

/**
 * 此Json定义的如下，请勿修改
 * ```
 * {
 * "title": "上方标题",
 * "subtitle": "下方文本",
 * "actions": [
 * {
 * "title": "红色按钮",
 * "type": "highlight",
 * "subtitle": "描述"
 * },
 * {
 * "title": "橙色按钮",
 * "type": "warning"
 * },
 * {
 * "title": "普通按钮"
 * }
 * ]
 * }
 * ```
 */
class ActionSheetParams : BaseParamModel() {
    var title: String? = null
    lateinit var actions: List<ActionItem>
    var subtitle: String? = null

    /**
     * One button in the sheet. Title and type are lateinit, and parse assigns both before
     * returning, so a parsed item can always be read safely.
     */
    class ActionItem {
        lateinit var title: String
        lateinit var type: String
        var subtitle: String? = null

        companion object {
            @JvmStatic
            fun parse(params: BridgeParams) : ActionItem? {
                val title = params.getString("title")
                // An item without a title is dropped on its own, without failing the whole sheet.
                if (title.isEmpty()) {
                    return null
                }
                var type = params.getString("type")
                if (type.isEmpty()) {
                    // An absent or empty type becomes "default", so callers never see an empty
                    // type.
                    type = "default"
                }

                var subtitle : String? = null
                // Subtitle is read only when the key exists, so an absent key leaves it null. The
                // outer parse, by contrast, reads its subtitle unconditionally.
                if (params.hasKey("subtitle")) {
                    subtitle = params.getString("subtitle")
                }
                return ActionItem().apply {
                    this.title = title
                    this.type = type
                    this.subtitle = subtitle
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun parse(params: BridgeParams) : ActionSheetParams? {
            val subtitle = params.getString("subtitle")
            val title = params.getString("title")
            val array = params.getArray("actions")
            // A null or zero-length array ends parsing here, before any item is examined.
            if (array == null || array.size() == 0) {
                return null
            }
            val actionList = mutableListOf<ActionItem>()
            for (index in 0 until array.size()) {
                val item = array.getItem(index)
                // Elements that are not maps are skipped without error. For example,
                // [{"title":"A"}, "x", {}] yields a single item A with type "default".
                if (item.type == XReadableType.Map) {
                    item.asMap()?.let {
                        ActionItem.parse(it)
                    }?.let {
                        actionList.add(it)
                    }
                }
            }

            return ActionSheetParams().apply {
                this.title = title
                // The lateinit actions is always assigned here, even when the list is empty.
                this.actions = actionList
                this.subtitle = subtitle
            }
        }
    }

}
