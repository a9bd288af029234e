/*
 * Holds the history list's empty-state row, whose bind does no work beyond the patch-proxy check.
 */
package com.dalralor.entrance.profile.history.viewholder

import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.entrance.profile.history.entity.HistoryEntity

class EmptyHistoryViewHolder(view: View) : AbsHistoryViewHolder(view) {

    override fun bind(data: HistoryEntity, position: Int) {
        // When PatchProxy reports the call as supported, bind returns before running its own body.
        if (PatchProxy.proxy(arrayOf<Any>(data, position), this, changeQuickRedirect, false, 2747).isSupported) {
            return
        }
        // The empty state has nothing to bind
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
