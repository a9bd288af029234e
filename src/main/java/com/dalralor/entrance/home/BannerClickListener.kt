/*
 * Handles a tap on a home-page banner. It looks up the Banner at the tapped position in the array
 * given at construction, reports the click, and routes to that banner's schema with an
 * "enter_from" marker in the extras.
 */
package com.dalralor.entrance.home

import android.os.Bundle
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.ad.tracking.AdEventReporter
import com.dalralor.ad.widget.AdBanner
import com.dalralor.ad.widget.BannerData
import com.dalralor.platform.base.util.SafeCollections
import com.dalralor.platform.router.loader.RouteNavigator
import com.dalralor.xxy.model.nano.Banner
import com.dalralor.xxy.model.nano.HomeData
import com.youth.banner.listener.OnBannerListener

internal class BannerClickListener<T>(
    private val adBanner: AdBanner,
    private val banners: Array<Banner>,
    private val homeData: HomeData
) : OnBannerListener<BannerData> {

    override fun OnBannerClick(data: BannerData?, position: Int) {
        // Returns at once, doing nothing else, when PatchProxy reports the call as handled.
        if (PatchProxy.proxy(arrayOf<Any?>(data, position), this, changeQuickRedirect, false, 1464).isSupported) {
            return
        }
        // A null result from safeGet ends the handler without reporting or navigating, and so does
        // a banner whose schema is null.
        val banner = SafeCollections.safeGet(banners, position)
        if (banner != null) {
            val schema = banner.schema
            if (schema != null) {
                // The name falls back to an empty string when the lookup or the name is null, so
                // the report always gets a non-null label.
                val name = SafeCollections.safeGet(banners, position)?.name ?: ""
                AdEventReporter.reportBannerClick("search_homepage", name, position)
                // A HashMap is used because putSerializable needs a Serializable value, and the
                // map travels under "query_params".
                val params = hashMapOf("enter_from" to "search_homepage")
                val bundle = Bundle()
                bundle.putSerializable("query_params", params)
                RouteNavigator.openWithOptions(adBanner.context, schema, bundle)
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
