/*
 * Builds a fresh drawer menu list for the profile page on every call, so conditional entries
 * follow the current settings and night mode. Each entry is a DrawerMenuItem with an id, an icon
 * and a title, and the ids do not follow list order.
 */
package com.dalralor.entrance.profile.mine

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.entrance.R
import com.dalralor.foundation.AppUtils
import com.dalralor.hybrid.settings.OneClickSettingsAccessor
import com.dalralor.platform.base.drawer.DrawerItem
import com.dalralor.platform.base.drawer.DrawerMenuItem

/**
 * 我的页面菜单 Provider
 */
object ProfileMenuProvider {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun getMenuItems(): List<DrawerItem> {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 2794)
        if (result.isSupported) {
            // The proxy result is cast unchecked to List<DrawerItem>.
            return result.result as List<DrawerItem>
        }
        val items = mutableListOf<DrawerItem>()

        items.add(DrawerMenuItem(1, R.drawable.entrance_icon_profile_message, "我的消息"))

        // The quick-search item, id 7, is added only when one-click is enabled, and it sits right
        // after messages.
        if (OneClickSettingsAccessor.instance.isOneClickEnabled()) {
            items.add(DrawerMenuItem(7, R.drawable.entrance_icon_profile_one_click_search, "快捷搜题设置"))
        }

        items.add(DrawerMenuItem(3, R.drawable.entrance_icon_profile_share, "分享app给好友"))
        items.add(DrawerMenuItem(4, R.drawable.entrance_icon_profile_feedback, "帮助与反馈"))
        items.add(DrawerMenuItem(5, R.drawable.entrance_icon_profile_setting, "设置"))

        // The engineering-mode item, id 0, is appended last and only in night mode. It reuses the
        // settings icon.
        if (AppUtils.getAppHelper().isNightMode()) {
            items.add(DrawerMenuItem(0, R.drawable.entrance_icon_profile_setting, "工程模式"))
        }

        return items
    }
}
