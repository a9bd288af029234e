/*
 * Builds a new ShareConfig on each call from fixed share ids, two identical redirect urls and a
 * share key. The values are positional, in ShareConfig's constructor order.
 */
package com.dalralor.entrance.util

import com.dalralor.foundation.utils.ShareConfig

object ShareConfigProvider{
    fun getShareConfig() : ShareConfig{
        return  ShareConfig(
            "YOUR_WECHAT_APP_ID",//微信
            "YOUR_QQ_APP_ID",//QQ
            "YOUR_WEIBO_APP_KEY",//微博
            "https://api.weibo.com/oauth2/default.html",
            "https://api.weibo.com/oauth2/default.html",
            "199563_share_android_1"
        )
    }
}
