/*
 * Bundles three string pairs and two app id strings into one immutable data value.
 */
package com.dalralor.foundation.utils

data class AccountParamsProvider(
    val CMPair: Pair<String, String>,
    val CUPair: Pair<String, String>,
    val CTPair: Pair<String, String>,
    val wxAppId: String,
    val wxPlatformAppId: String,
)
