/*
 * Adapts the shared feed ad view holder to the history list: the delegate's item view becomes this
 * holder's view, and binding is passed on only for feed ad entities.
 */
package com.dalralor.entrance.home.hotdoc.ad

import android.view.ViewGroup
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.ad.feed.FeedViewHolder
import com.dalralor.entrance.profile.history.entity.HistoryEntity
import com.dalralor.entrance.profile.history.viewholder.AbsHistoryViewHolder

class HotDocumentAdViewHolder(
    parent: ViewGroup,
    private val delegate: FeedViewHolder<HotDocumentFeedAdEntity> = FeedViewHolder(parent)
) : AbsHistoryViewHolder(delegate.itemView) {

    override fun bind(data: HistoryEntity, position: Int) {
        // When PatchProxy reports the call as supported, normal binding is skipped.
        if (PatchProxy.proxy(arrayOf(data, position), this, changeQuickRedirect, false, 1693).isSupported) {
            return
        }
        // Any other HistoryEntity is ignored, and the view keeps whatever it showed before.
        if (data is HotDocumentFeedAdEntity) {
            delegate.bind(data, position)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
