/*
 * Builds an AdGuideSearchResultEntity for the given page from a search result item's banner group,
 * or returns null when the item has no banner.
 */
package com.dalralor.entrance.searchresult.ad

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.xxy.model.nano.SearchResultItem

private var changeQuickRedirect: ChangeQuickRedirect? = null

fun SearchResultItem.convertToAdGuide(pageName: String): AdGuideSearchResultEntity? {
    val result = PatchProxy.proxy(arrayOf(this, pageName), null, changeQuickRedirect, true, 3068)
    if (result.isSupported) {
        return result.result as AdGuideSearchResultEntity?
    }
    // A null banner or an empty banner list both give null.
    return this.banner?.convertToBannerEntity { bannerItems, loopInterval ->
        AdGuideSearchResultEntity(pageName, bannerItems, loopInterval)
    }
}
