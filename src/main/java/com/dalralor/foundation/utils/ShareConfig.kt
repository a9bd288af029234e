package com.dalralor.foundation.utils

/**
 * Share channel settings, in the order the share panel reads them.
 */
data class ShareConfig(
    val wechatAppId: String,
    val qqAppId: String,
    val weiboAppKey: String,
    val weiboRedirectUrl: String,
    val weiboScope: String,
    val sharePanelId: String
)
