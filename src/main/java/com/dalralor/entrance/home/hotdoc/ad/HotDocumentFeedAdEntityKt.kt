/*
 * Builds a hot-document feed ad item from a native ad and a page name, unless PatchProxy supplies
 * the result.
 */
package com.dalralor.entrance.home.hotdoc.ad

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

fun GMNativeAd.toHotDocFeedAdEntity(pageName: String): HotDocumentFeedAdEntity {
    val result = PatchProxy.proxy(arrayOf(this, pageName), null, changeQuickRedirect, true, 1699)
    if (result.isSupported) {
        return result.result as HotDocumentFeedAdEntity
    }
    return HotDocumentFeedAdEntity(pageName, this)
}
