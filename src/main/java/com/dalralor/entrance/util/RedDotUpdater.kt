/*
 * Keeps the drawer's my-messages badge in step with the message red-dot state. observeRedDot
 * registers a lifecycle-bound observer with RedDotManager. On each change the observer walks the
 * item list, picks menu items of type 1 and recomputes their canShowRedDot flag, then tells the
 * adapter to redraw.
 */
package com.dalralor.entrance.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.dalralor.platform.base.drawer.DrawerAdapter
import com.dalralor.platform.base.drawer.DrawerItem
import com.dalralor.platform.base.drawer.DrawerMenuItem
import com.dalralor.platform.reddot.BaseRedDot
import com.dalralor.platform.reddot.MyMsgRedDot
import com.dalralor.platform.reddot.RedDotManager
import com.dalralor.platform.services.Services

object RedDotUpdater {

    /**
     * Items of any other type are left untouched but the adapter is still refreshed; a null
     * adapter skips the refresh.
     */
    private fun updateRedDot(items: DrawerMenuItem, redDot: BaseRedDot, adapter: DrawerAdapter?) {
        // 类型 1 为我的消息条目
        if (items.itemType == 1) {
            // The cast relies on type-1 items only ever being paired with MyMsgRedDot;
            // any other BaseRedDot would throw here.
            val msgRedDot = redDot as MyMsgRedDot
            // Both parts must hold. With visible true and logged in the flag is true; with visible
            // true and no account service it is false.
            items.canShowRedDot = (msgRedDot.isStatusCleared || msgRedDot.isVisible())
                && Services.getAccountService()?.isLogin ?: false
        }
        // Runs once per matching item, so a list with two type-1 menu items triggers two full
        // redraws per change.
        adapter?.notifyDataSetChanged()
    }

    fun observeRedDot(
        lifecycleOwner: LifecycleOwner,
        dataList: List<DrawerItem>,
        adapter: DrawerAdapter?
    ) {
        RedDotManager.observeMyMsgRedDot(lifecycleOwner, RedDotObserver(dataList, adapter))
    }

    class RedDotObserver(
        private val commonData: List<DrawerItem>,    //需要显示的数据
        private val adapter: DrawerAdapter?
    ) : Observer<MyMsgRedDot> {

        override fun onChanged(redDot: MyMsgRedDot) {
            dispatchToItems(redDot)
        }

        private fun dispatchToItems(redDot: MyMsgRedDot) {
            // The observer keeps the list reference it was given and filters it on every change;
            // the filter checks both type and itemType, so the cast below cannot fail.
            commonData.stream()
                .filter { item ->
                    item is DrawerMenuItem && item.itemType == 1
                }
                .forEach { item ->
                    updateRedDot(item as DrawerMenuItem, redDot, adapter)
                }
        }
    }
}
