/*
 * Shows an ad-guide banner in the search result list by wrapping a BannerViewHolder and using its
 * item view as this holder's root. bindData stores the entity, then binds and shows the view for
 * BannerData or hides it otherwise. bindViewModel starts the banner loop and onRecycle stops it,
 * so each start has a matching stop.
 */
package com.dalralor.entrance.searchresult.ad

import android.view.ViewGroup
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.ad.feed.BannerData
import com.dalralor.ad.feed.BannerViewHolder
import com.dalralor.entrance.searchresult.entities.ItemEntity
import com.dalralor.entrance.searchresult.viewholders.AbsSearchViewHolder
import com.dalralor.foundation.utils.ViewUtils

class AdGuideSearchResultViewHolder(
    parent: ViewGroup,
    private val delegate: BannerViewHolder<BannerData> = BannerViewHolder(parent)
) : AbsSearchViewHolder(delegate.itemView) {
    companion object {
        private var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Set even when the entity is not BannerData, so getEntity always reports what was last bound.
     */
    private var currentData: ItemEntity? = null
    override fun getEntity(): ItemEntity? {
        return currentData
    }

    override fun bindViewModel() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3069).isSupported) {
            return
        }
        super.bindViewModel()
        delegate.startBanner()
    }

    override fun onRecycle() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3071).isSupported) {
            return
        }
        super.onRecycle()
        delegate.stopBanner()
    }

    override fun bindData(data: ItemEntity, position: Int) {
        if (PatchProxy.proxy(arrayOf(data, position), this, changeQuickRedirect, false, 3070).isSupported) {
            return
        }
        currentData = data
        if (data is BannerData) {
            ViewUtils.setVisible(delegate.itemView)
            delegate.bind(data, position)
        } else {
            // Any entity that is not BannerData hides the whole item instead of being bound.
            ViewUtils.setGone(delegate.itemView)
        }
    }
}
