/*
 * Joins an optional TabText and an optional TabIcon into one tab appearance. equals and hashCode
 * pass through to the nested classes' own equals and hashCode, after PatchProxy.proxy gets the
 * first say.
 */
package com.dalralor.entrance.widget.tab

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class TabViewDef (

    val tabText: TabText?, // 对应的 Tab 对文本的描述

    val tabIcon: TabIcon? // 对应的 Tab 对 Icon 的描述
){
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun hashCode(): Int {
        PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 4702).run {
            if (isSupported) {
                return result as Int
            }
        }
        // Either part may be null and counts as 0. With both null the hash is 0, and with only
        // tabIcon set it equals the hash of tabIcon.
        var int = tabText?.hashCode() ?: 0
        int = 31 * int + (tabIcon?.hashCode() ?: 0)
        return int
    }

    override fun equals(other: Any?): Boolean {
        PatchProxy.proxy(arrayOf(other), this, quickRedirect, false, 4704).run {
            if (isSupported) {
                return result as Boolean
            }
        }
        if (this === other) return true
        if (other !is TabViewDef) return false
        if (tabText != other.tabText) return false
        if (tabIcon != other.tabIcon) return false
        return true
    }

    override fun toString(): String {
        PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 4705).run {
            if (isSupported) {
                return result as String
            }
        }
        return "TabViewDef(tabText=$tabText, tabIcon=$tabIcon)"
    }

}
