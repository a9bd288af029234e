package com.dalralor.hybrid.settings

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings
import com.dalralor.hybrid.settings.base.SettingsProvider

/**
 * WebView配置 配置项的类
 */
@Settings(a = "webview_config")
interface IWebViewConfigSettings : ISettings, SettingsProvider {
    /**
     * 获取 设置字符串
     * @return 设置字符串
     */
    override fun getSettingsString(): String
}
