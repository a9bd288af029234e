/*
 * One banner item: image resource, addsFrom label for show reporting, and schema.
 */
package com.dalralor.ad.widget

data class BannerData(
    val resource: Any,
    val addsFrom: String,
    val schema: String
)
