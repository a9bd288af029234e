/*
 * Parses a style request in which visible is the only required field. Style and backgroundColor
 * are assigned only when non-empty, so empty strings leave them null. provideParamList names the
 * same three keys.
 */
package com.bytedance.ies.xbridge.ui.model

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.getBoolean
import com.bytedance.ies.xbridge.getString
import com.bytedance.ies.xbridge.model.params.BaseParamModel
import kotlin.jvm.JvmStatic

class StyleParams : BaseParamModel() {
    var style: String? = null
    var backgroundColor: String? = null
    var visible: Boolean? = null

    override fun provideParamList(): List<String> {
        return listOf("style", "backgroundColor", "visible")
    }

    companion object {
        @JvmStatic
        fun parse(data: BridgeParams) : StyleParams? {
            val style = data.getString("style")
            val visible = data.getBoolean("visible")
            val backgroundColor = data.getString("backgroundColor")
            // Visibility alone decides rejection. A request with style but no visible value
            // returns null.
            if (visible == null) {
                return null
            }
            return StyleParams().apply {
                // For example, style "" with visible true gives a StyleParams whose style stays
                // null.
                if (style.isNotEmpty()) {
                    this.style = style
                }

                if (backgroundColor.isNotEmpty()) {
                    this.backgroundColor = backgroundColor
                }
                this.visible = visible

            }
        }
    }
}
