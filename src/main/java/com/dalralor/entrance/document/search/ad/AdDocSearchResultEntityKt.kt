/*
 * Wraps this native ad in a doc search result entity for the given page.
 */
package com.dalralor.entrance.document.search.ad

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd

fun GMNativeAd.toDocSearchResultEntity(pageName: String): AdDocSearchResultEntity {
    return AdDocSearchResultEntity(pageName, this)
}
