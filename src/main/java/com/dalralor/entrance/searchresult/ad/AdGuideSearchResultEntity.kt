/*
 * Search-result entity that holds a looping banner's page name, items and interval, hands them to
 * BannerData and serves as a placeholder item.
 */
package com.dalralor.entrance.searchresult.ad

import com.dalralor.ad.feed.BannerData
import com.dalralor.ad.widget.BannerData as Data
import com.dalralor.entrance.searchresult.entities.PlaceholderItemEntity

/**
 * 广告引导的滚动 Banner 数据实体
 */
data class AdGuideSearchResultEntity(
    override val pageName: String,
    override val bannerItems: List<Data>,
    override val loopInterval: Long
) : BannerData(pageName, bannerItems, loopInterval), PlaceholderItemEntity {

    /**
     * Item type 8 tells it apart from AdSearchResultEntity, which reports 7.
     */
    override fun getItemType() = 8
}
