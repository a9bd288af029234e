/*
 * Extension that reports a VIP popup show to VipQuestionTracker for the given entry source, but
 * only when the receiver is currently VIP-locked.
 */
package com.dalralor.entrance.searchresult.entities

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.entrance.util.VipQuestionTracker

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

fun VipLockable.logVipLockModeShow(enterFrom: String) {
    if (PatchProxy.proxy(arrayOf(this, enterFrom), null, changeQuickRedirect, true, 3096).isSupported) {
        return
    }
    if (!isVipLocked) {
        return
    }

    VipQuestionTracker.trackPopUpShow(enterFrom)
}
