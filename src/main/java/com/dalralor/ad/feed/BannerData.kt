/*
 * Holds one banner slot's page name, banner items and loop interval.
 */
package com.dalralor.ad.feed

open class BannerData(
    open val pageName: String,
    open val bannerItems: List<com.dalralor.ad.widget.BannerData>,
    open val loopInterval: Long
)
