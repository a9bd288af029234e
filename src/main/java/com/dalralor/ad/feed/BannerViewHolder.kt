/*
 * Inflates a banner item layout and drives the AdBanner widget inside it from a BannerData value.
 * The constructor attaches the widget to a lifecycle owner and sets a rectangle indicator. bind
 * then installs an adapter, loop time and click listener, and starts looping. A click is reported
 * through AdEventReporter and, when the clicked item has a schema, is routed through AdRouter with
 * the page name passed as enter_from. startBanner and stopBanner let the caller pause and resume
 * looping.
 */
package com.dalralor.ad.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.dalralor.ad.R
import com.dalralor.ad.route.AdRouter
import com.dalralor.ad.tracking.AdEventReporter
import com.dalralor.ad.widget.AdBanner
import com.dalralor.ad.widget.AdBannerAdapter
import com.dalralor.foundation.c.ListUtils
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnBannerListener
import java.io.Serializable

open class BannerViewHolder<E : BannerData>(
    parent: ViewGroup,
    lifecycleOwner: LifecycleOwner? = parent.context as? LifecycleOwner
) {
    val itemView: View = LayoutInflater.from(parent.context)
        .inflate(R.layout.ad_banner_item, parent, false)

    init {
        itemView.findViewById<AdBanner>(R.id.adBanner)?.apply {
            addBannerLifecycleObserver(lifecycleOwner)
            setIndicator(RectangleIndicator(context))
        }
    }

    open fun startBanner() {
        itemView.findViewById<AdBanner>(R.id.adBanner)?.start()
    }

    open fun stopBanner() {
        itemView.findViewById<AdBanner>(R.id.adBanner)?.stop()
    }

    open fun bind(data: E, pos: Int) {
        itemView.findViewById<AdBanner>(R.id.adBanner)?.apply {
            // Copies each item into a fresh widget BannerData that holds only resource, addsFrom
            // and schema.
            setAdapter(AdBannerAdapter(data.bannerItems.map {
                com.dalralor.ad.widget.BannerData(it.resource, it.addsFrom, it.schema)
            }, data.pageName))
            setLoopTime(data.loopInterval)
            start()
            setOnBannerListener(object : OnBannerListener<com.dalralor.ad.widget.BannerData> {
                override fun OnBannerClick(item: com.dalralor.ad.widget.BannerData?, position: Int) {
                    bannerClick(item, position)
                }

                private fun bannerClick(item: com.dalralor.ad.widget.BannerData?, realPos: Int) {
                    // The click position indexes the original bannerItems list. A null result is
                    // reported with an empty addsFrom and skips routing.
                    val clickData = ListUtils.safeGet(data.bannerItems, realPos)
                    AdEventReporter.reportBannerClick(
                        data.pageName,
                        clickData?.addsFrom ?: "",
                        realPos
                    )
                    val params = hashMapOf<String, Serializable>(
                        Pair<String, Serializable>("enter_from", data.pageName)
                    )
                    val bundle = Bundle().apply {
                        putSerializable("query_params", params)
                    }
                    clickData?.schema?.let {
                        AdRouter.openUrl(itemView.context, it, bundle)
                    }
                }
            })
        }
    }
}
