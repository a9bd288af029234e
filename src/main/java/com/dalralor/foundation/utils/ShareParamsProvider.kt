/*
 * Holds the WeChat, QQ and Weibo credentials, the OAuth callback, and the default panel id.
 */
package com.dalralor.foundation.utils

data class ShareParamsProvider(
    val wxAppId: String,
    val qqAppId: String,
    val weiboAppKey: String,
    val weiboAppSecret: String,
    val weiboOAuthCallbackUrl: String,
    val defaultPanelId: String,
)
