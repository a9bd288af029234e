/*
 * Wraps a GMNativeAd and its page name in an AdSearchResultEntity for the search result list.
 * Unlike the banner conversion, this path has no null case.
 */
package com.dalralor.entrance.searchresult.ad

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd

private var changeQuickRedirect: ChangeQuickRedirect? = null

/**
 * 将[GMNativeAd]转成搜索结果数据实体
 */
fun GMNativeAd.toSearchResultEntity(pageName: String): AdSearchResultEntity {
    val result = PatchProxy.proxy(arrayOf(this, pageName), null, changeQuickRedirect, true, 3077)
    if (result.isSupported) {
        return result.result as AdSearchResultEntity
    }
    return AdSearchResultEntity(pageName, this)
}
