/*
 * Binds a date header row in the history list: given a HistoryDateEntity, it shows the date text
 * and toggles the bottom padding view, and any other entity type leaves the row unchanged.
 */
package com.dalralor.entrance.profile.history.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.entrance.R
import com.dalralor.entrance.profile.history.entity.HistoryDateEntity
import com.dalralor.entrance.profile.history.entity.HistoryEntity
import com.dalralor.foundation.utils.visible

class HistoryDateViewHolder(parent: ViewGroup) :
    AbsHistoryViewHolder(parent, R.layout.entrance_history_date_item_view) {

    private val dateText = itemView.findViewById<TextView>(R.id.dateTv)
    /**
     * Used below only through a safe call, so a layout without bottomPadding still binds its date.
     */
    private val bottomPaddingView = itemView.findViewById<View>(R.id.bottomPadding)

    override fun bind(data: HistoryEntity, position: Int) {
        // Returns early when the patch proxy handles the call.
        if (PatchProxy.proxy(arrayOf<Any>(data, position), this, changeQuickRedirect, false, 2748).isSupported) {
            return
        }
        if (data is HistoryDateEntity) {
            dateText.text = data.date
            bottomPaddingView?.visible(data.showBottomPadding)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
