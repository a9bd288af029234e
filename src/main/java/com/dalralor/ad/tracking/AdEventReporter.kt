/*
 * Reports banner show and click events to the callback registered with AdInitManager. Both methods
 * build the same JSON of page name, source and position under their own event name. They send
 * nothing when no callback is set or when PatchProxy takes the call.
 */
package com.dalralor.ad.tracking

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.ad.init.AdInitManager
import org.json.JSONObject

/**
 * 广告事件上报
 */
object AdEventReporter {
    @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

    fun reportBannerShow(pageName: String, addsFrom: String, position: Int? = null) {
        val result = PatchProxy.proxy(arrayOf(pageName, addsFrom, position), this, changeQuickRedirect, false, 804)
        if (result.isSupported) return
        AdInitManager.getCallback()?.let {
            it("banner_show", JSONObject().apply {
                put("page_name", pageName)
                put("adds_from", addsFrom)
                // Position is turned from zero-based into one-based text: 0 gives "1" and 4 gives
                // "5". A null gives an empty string, so the key is always present.
                position?.let { p -> put("position", (p+1).toString()) } ?: put("position", "")
            })
        }
    }

    fun reportBannerClick(pageName: String, addsFrom: String, position: Int? = null) {
        val result = PatchProxy.proxy(arrayOf(pageName, addsFrom, position), this, changeQuickRedirect, false, 805)
        if (result.isSupported) return
        AdInitManager.getCallback()?.let {
            it("banner_click", JSONObject().apply {
                put("page_name", pageName)
                put("adds_from", addsFrom.toString())
                position?.let { p -> put("position", (p+1).toString()) } ?: put("position", "")
            })
        }
    }
}
