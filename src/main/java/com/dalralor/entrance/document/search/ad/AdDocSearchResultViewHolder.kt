/*
 * Adapts the ad feed view holder to the history list: it reuses the delegate's item view and
 * forwards binding to it.
 */
package com.dalralor.entrance.document.search.ad

import android.view.ViewGroup
import com.dalralor.ad.feed.FeedViewHolder
import com.dalralor.ad.feed.NativeExpressEntity
import com.dalralor.entrance.profile.history.entity.HistoryEntity
import com.dalralor.entrance.profile.history.viewholder.AbsHistoryViewHolder

class AdDocSearchResultViewHolder(
    parent: ViewGroup,
    private val delegate: FeedViewHolder<NativeExpressEntity> = FeedViewHolder(
        parent
    )
) : AbsHistoryViewHolder(delegate.itemView) {
    override fun bind(data: HistoryEntity, position: Int) {
        // Data that is not a NativeExpressEntity is ignored, leaving the view with whatever it
        // last showed.
        if (data is NativeExpressEntity) {
            delegate.bind(data, position)
        }
    }
}
