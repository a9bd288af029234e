/*
 * Holds the drawables and the optional lottie resource id that describe one tab's icon, with
 * value-style equals, hashCode and toString. Each of those three methods first calls
 * PatchProxy.proxy and returns its result when isSupported is set; otherwise it compares or
 * combines the three fields.
 */
package com.dalralor.entrance.widget.tab

import android.graphics.drawable.Drawable
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class TabIcon(

    // 默认状态下的 icon
    val defaultIcon: Drawable,

    // 选中状态下的 icon
    val selectedIcon: Drawable? = null,

    // 选中状态下的 lottie 动画资源
    val selectLottie: Int? = null
) {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun toString(): String {
        PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 4676).run {
            if (isSupported) {
                return result as String
            }
        }
        return "TabIcon(defaultIcon=$defaultIcon, selectedIcon=$selectedIcon, selectLottie=$selectLottie)"
    }

    override fun hashCode(): Int {
        PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 4673).run {
            if (isSupported) {
                return result as Int
            }
        }
        // A null selectedIcon and a null selectLottie both count as 0, so an icon with only
        // defaultIcon set hashes to 961 times the hash of defaultIcon.
        var int = defaultIcon.hashCode()
        int = 31 * int + (selectedIcon?.hashCode() ?: 0)
        int = 31 * int + (selectLottie ?: 0)
        return int
    }

    override fun equals(other: Any?): Boolean {
        PatchProxy.proxy(arrayOf(other), this, quickRedirect, false, 4674).run {
            if (isSupported) {
                return result as Boolean
            }
        }
        if (this === other) return true
        if (other !is TabIcon) return false
        if (defaultIcon != other.defaultIcon) return false
        if (selectedIcon != other.selectedIcon) return false
        if (selectLottie != other.selectLottie) return false
        return true
    }


}
