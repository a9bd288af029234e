/*
 * Shows the guide banner in the history list by delegating to a banner view holder whose item view
 * it shares. Binding only controls visibility and content; the banner loop is started and stopped
 * separately through showGuide and hideGuide.
 */
package com.dalralor.entrance.document.search.ad

import android.view.ViewGroup
import com.dalralor.ad.feed.BannerData as BannerEntity
import com.dalralor.ad.feed.BannerViewHolder
import com.dalralor.entrance.profile.history.entity.HistoryEntity
import com.dalralor.entrance.profile.history.viewholder.AbsHistoryViewHolder
import com.dalralor.foundation.utils.ViewUtils

class AdGuideDocSearchResultViewHolder(
    parent: ViewGroup,
    private val delegate: BannerViewHolder<BannerEntity> = BannerViewHolder(parent)
) : AbsHistoryViewHolder(delegate.itemView) {

    fun showGuide() {
        delegate.startBanner()
    }

    fun hideGuide() {
        delegate.stopBanner()
    }

    override fun bind(data: HistoryEntity, position: Int) {
        // Any non-banner data hides the row instead of leaving stale content visible.
        if (data is BannerEntity) {
            ViewUtils.setVisible(delegate.itemView)
            delegate.bind(data, position)
        } else {
            ViewUtils.setGone(delegate.itemView)
        }
    }
}
