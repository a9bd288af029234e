package com.dalralor.share

import com.bytedance.ug.sdk.share.api.b.i
import com.dalralor.foundation.AppUtils
import org.json.JSONObject

/**
 * 分享渠道配置
 * 从应用信息读取各渠道的 AppId 等配置
 */
class ShareChannelConfig : i {

    /**
     * 返回分享渠道配置
     * @return JSON 格式配置，包含 wechat、qq、qzone、weibo 的配置
     */
    override fun a(): JSONObject {
        // 获取分享配置
        val shareConfig = AppUtils.getAppHelper().getHttpClient()

        // 构建配置 JSON
        val config = JSONObject().apply {
            // 微信配置
            put("wechat", shareConfig.wechatAppId)

            // QQ 配置（同时设置 qq 和 qzone）
            put("qq", shareConfig.qqAppId)
            // The qzone channel reuses the QQ app id, so both channels always share one id.
            put("qzone", shareConfig.qqAppId)

            // 微博配置
            val weiboConfig = JSONObject().apply {
                put("key", shareConfig.weiboAppKey)
                put("direct_url", shareConfig.weiboRedirectUrl)
                put("scope", shareConfig.weiboScope)
            }
            // Weibo alone takes a nested object holding key, direct_url and scope instead of a
            // plain id string.
            put("weibo", weiboConfig)
        }

        return config
    }
}
