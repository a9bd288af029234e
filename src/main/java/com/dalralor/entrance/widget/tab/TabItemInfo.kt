/*
 * Describes one tab: its name, the Fragment class behind it, a priority used for ordering, and the
 * TabViewDef for its look. equals, hashCode and toString each use PatchProxy.proxy's result when
 * it reports isSupported. Otherwise they work over all four fields in declaration order, so two
 * entries match only when every field, including the nested TabViewDef, is equal.
 */
package com.dalralor.entrance.widget.tab

import androidx.fragment.app.Fragment
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class TabItemInfo(

    val name: String,

    val tabFragmentClass: Class<out Fragment>,

    val priority: Int,

    val tabView: TabViewDef,
) {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun toString(): String {
        PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 4681).run {
            if (isSupported) {
                return result as String
            }
        }
        return "TabItemInfo(name=$name, tabFragmentClass=$tabFragmentClass, priority=$priority, tabView=$tabView)"
    }

    override fun hashCode(): Int {
        PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 4678).run {
            if (isSupported) {
                return result as Int
            }
        }
        // Folds the fields with a multiplier of 31. An Int priority hashes to its own value, and
        // the arithmetic wraps silently on overflow.
        var int = name.hashCode()
        int = 31 * int + tabFragmentClass.hashCode()
        int = 31 * int + priority.hashCode()
        int = 31 * int + tabView.hashCode()
        return int
    }

    override fun equals(other: Any?): Boolean {
        PatchProxy.proxy(arrayOf(other), this, quickRedirect, false, 4680).run {
            if (isSupported) {
                return result as Boolean
            }
        }
        if (this === other) return true
        if (other !is TabItemInfo) return false
        if (name != other.name) return false
        if (tabFragmentClass != other.tabFragmentClass) return false
        if (priority != other.priority) return false
        if (tabView != other.tabView) return false
        return true
    }


}
