/*
 * Wraps a GMNativeAd and its page name as a NativeExpressEntity that can sit in the search result
 * list as a placeholder item.
 */
package com.dalralor.entrance.searchresult.ad

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.dalralor.ad.feed.NativeExpressEntity
import com.dalralor.entrance.searchresult.entities.PlaceholderItemEntity

/**
 * 搜索结果中的广告数据实体
 */
data class AdSearchResultEntity(private val pageName: String, private val ad: GMNativeAd) :
    NativeExpressEntity(pageName, ad),
    PlaceholderItemEntity {

    /**
     * Item type 7; the ad-guide banner entity uses 8.
     */
    override fun getItemType() = 7
}
