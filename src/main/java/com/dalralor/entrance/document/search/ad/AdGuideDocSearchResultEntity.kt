/*
 * History list entry carrying a page's banner items and loop interval, reusing the ad feed banner
 * entity and reporting item type 6.
 */
package com.dalralor.entrance.document.search.ad

import com.dalralor.ad.feed.BannerData as BannerEntity
import com.dalralor.ad.widget.BannerData
import com.dalralor.entrance.profile.history.entity.HistoryEntity

data class AdGuideDocSearchResultEntity(
    override val pageName: String,
    override val bannerItems: List<BannerData>,
    override val loopInterval: Long,
) : BannerEntity(pageName, bannerItems, loopInterval), HistoryEntity {
    override fun getItemType(): Int {
        return 6
    }
}
