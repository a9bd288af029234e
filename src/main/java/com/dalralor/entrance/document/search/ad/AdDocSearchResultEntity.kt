/*
 * Wraps a native express ad as a history list entry so it can sit among search history rows.
 */
package com.dalralor.entrance.document.search.ad

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.dalralor.ad.feed.NativeExpressEntity
import com.dalralor.entrance.profile.history.entity.HistoryEntity

data class AdDocSearchResultEntity(
    private val pageName: String,
    private val ad: GMNativeAd,
) : NativeExpressEntity(pageName, ad), HistoryEntity {
    /**
     * The fixed item type 5 separates this entity from other HistoryEntity rows.
     */
    override fun getItemType(): Int {
        return 5
    }
}
