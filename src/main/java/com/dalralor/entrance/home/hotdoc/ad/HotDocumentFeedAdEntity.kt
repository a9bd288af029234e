/*
 * Wraps a native ad and the page name it was loaded for as a single list item that both the feed
 * ad base class and the history list accept. Equality and hashing use the page name and the ad
 * together, so two wrappers of equal ads on the same page count as one item. This matters wherever
 * the list looks items up by equality.
 */
package com.dalralor.entrance.home.hotdoc.ad

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.dalralor.ad.feed.NativeExpressEntity
import com.dalralor.entrance.profile.history.entity.HistoryEntity

class HotDocumentFeedAdEntity(pageName: String, ad: GMNativeAd) : NativeExpressEntity(
    pageName,
    ad
) , HistoryEntity {
    private val pageName: String = pageName
    private val ad: GMNativeAd = ad

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 1697)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this !== other) {
            if (other is HotDocumentFeedAdEntity) {
                if (pageName == other.pageName && ad == other.ad) {
                    return true
                }
            }
            return false
        }
        return true
    }

    /**
     * 4 is the view type that the adapter maps to the ad view holder.
     */
    override fun getItemType(): Int {
        return 4
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1695)
        if (result.isSupported) {
            return result.result as Int
        }
        // For example, a pageName hash of 10 and an ad hash of 3 give 10*31+3 = 313, built from
        // the same two fields that equals compares.
        return pageName.hashCode() * 31 + ad.hashCode()
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1698)
        if (result.isSupported) {
            return result.result as String
        }
        return "HotDocumentFeedAdEntity(pageName=$pageName, ad=$ad)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
