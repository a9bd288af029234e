/*
 * Builds a request parameter map with a single "channel_id" entry. The value is 310 outside dev
 * mode and 873 in dev mode.
 */
package com.dalralor.account.util

import com.dalralor.foundation.AppUtils

/**
 * 渠道参数：channel_id 依据应用配置取 310 或 873。
 */
object ChannelParams {

    fun getChannelParams(): Map<String, String> {
        val channelId = if (!AppUtils.getAppHelper().isDevMode) {
            310
        } else {
            873
        }
        return linkedMapOf("channel_id" to channelId.toString())
    }
}
