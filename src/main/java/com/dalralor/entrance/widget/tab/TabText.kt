/*
 * Carries a tab label plus optional default and selected text colors. equals, hashCode and
 * toString return PatchProxy.proxy's result when isSupported is set, and otherwise use all three
 * fields.
 */
package com.dalralor.entrance.widget.tab

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class TabText (
    val text: String, // 文本内容
    val defaultTextColor: Int? = null, // 不选中状态下的文本色
    val selectedTextColor: Int? = null // 选中状态下的文本色
){
    companion object {
        /**
         * One static slot shared by all TabText instances and read by each of the three overridden
         * methods.
         */
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun hashCode(): Int {
        PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 4689).run {
            if (isSupported) {
                return result as Int
            }
        }
        // A null color adds 0, as does a color whose value is 0, so a null color and color 0 hash
        // alike even though equals still tells them apart.
        var int = text.hashCode()
        int = 31 * int + (defaultTextColor ?: 0)
        int = 31 * int + (selectedTextColor ?: 0)
        return int
    }

    override fun equals(other: Any?): Boolean {
        PatchProxy.proxy(arrayOf(other), this, quickRedirect, false, 4690).run {
            if (isSupported) {
                return result as Boolean
            }
        }
        if (this === other) return true
        if (other !is TabText) return false
        if (text != other.text) return false
        if (defaultTextColor != other.defaultTextColor) return false
        if (selectedTextColor != other.selectedTextColor) return false
        return true
    }

    override fun toString(): String {
        PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 4691).run {
            if (isSupported) {
                return result as String
            }
        }
        return "TabText(text=$text, defaultTextColor=$defaultTextColor, selectedTextColor=$selectedTextColor)"
    }

}
