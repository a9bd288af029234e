/*
 * Binds native ad entities in the search result list by passing them to a FeedViewHolder whose
 * item view is this holder's root.
 */
package com.dalralor.entrance.searchresult.ad

import android.view.ViewGroup
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.ad.feed.FeedViewHolder
import com.dalralor.entrance.searchresult.entities.ItemEntity
import com.dalralor.entrance.searchresult.viewholders.AbsSearchViewHolder

class AdSearchResultViewHolder(
    parent: ViewGroup,
    private val delegate: FeedViewHolder<AdSearchResultEntity> = FeedViewHolder(parent)
) : AbsSearchViewHolder(delegate.itemView) {
    companion object {
        private var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var currentData: ItemEntity? = null
    override fun getEntity(): ItemEntity? {
        return currentData
    }

    override fun bindData(data: ItemEntity, position: Int) {
        if (PatchProxy.proxy(arrayOf(data, position), this, changeQuickRedirect, false, 3078).isSupported) {
            return
        }
        // Stored before the type check, so getEntity returns the last data even when it was not an
        // AdSearchResultEntity and nothing was bound.
        currentData = data
        if (data is AdSearchResultEntity) {
            delegate.bind(data, position)
        }
    }
}
