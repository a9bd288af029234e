/*
 * Pairs a TabItemInfo with a mutable selected flag. equals, hashCode and toString defer to
 * PatchProxy.proxy first, then take both fields into account.
 */
package com.dalralor.entrance.widget.tab

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * Because selected is a var that feeds equals and hashCode, flipping it changes both, so the same
 * wrapper compares differently before and after a selection change.
 */
class TabItemInfoWithStatus(

    var selected: Boolean,

    val tabInfo: TabItemInfo
) {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun hashCode(): Int {
        PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 4683).run {
            if (isSupported) {
                return result as Int
            }
        }
        // Maps selected to 1 or 0, so a selected and an unselected wrapper around the same tabInfo
        // differ in hash by exactly 31.
        var int = if (selected) 1 else 0
        int = 31 * int + tabInfo.hashCode()
        return int
    }

    override fun equals(other: Any?): Boolean {
        PatchProxy.proxy(arrayOf(other), this, quickRedirect, false, 4684).run {
            if (isSupported) {
                return result as Boolean
            }
        }
        if (this === other) return true
        if (other !is TabItemInfoWithStatus) return false
        if (selected != other.selected) return false
        if (tabInfo != other.tabInfo) return false
        return true
    }

    override fun toString(): String {
        PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 4685).run {
            if (isSupported) {
                return result as String
            }
        }
        return "TabItemInfoWithStatus(selected=$selected, tabInfo=$tabInfo)"
    }

}
