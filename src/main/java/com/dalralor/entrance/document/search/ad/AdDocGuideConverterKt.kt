/*
 * Builds a doc-search guide banner entity from a result item's banner, returning null when the
 * item has no banner.
 */
package com.dalralor.entrance.document.search.ad

import com.dalralor.entrance.searchresult.ad.convertToBannerEntity
import com.dalralor.xxy.model.nano.SearchResultItem

fun SearchResultItem.convertToAdDocGuide(pageName: String): AdGuideDocSearchResultEntity? {
    return banner?.convertToBannerEntity { bannerItems, loopInterval ->
        AdGuideDocSearchResultEntity(pageName, bannerItems, loopInterval)
    }
}
