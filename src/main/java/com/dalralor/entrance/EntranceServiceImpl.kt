/*
 * Implements the entrance module's IEntranceService by forwarding each request to a helper
 * elsewhere in the app. toPaymentPage is the only member with its own logic. It picks the test or
 * production host from AppConfig2, adds the two source values as query parameters, and opens the
 * result through the router's webview route with a transparent-background flag.
 */
package com.dalralor.entrance

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.dalralor.entrance.searchresult.fragments.ai.AiWebPreloader
import com.dalralor.entrance.splash.SplashActivity
import com.dalralor.entrance.util.AppConfig2
import com.dalralor.platform.router.loader.RouteNavigator
import com.dalralor.platform.services.IEntranceService
import com.dalralor.platform.services.LogDelegate
import com.dalralor.secondparty.applog.AppLogInitTask

/**
 * 入口服务实现类
 * 实现 IEntranceService 接口，提供入口模块的服务
 */
class EntranceServiceImpl : IEntranceService {
    companion object {
        /**
         * Log tag used by toPaymentPage.
         */
        const val TAG = "EntranceServiceImpl"
    }

    /**
     * 获取闪屏页Activity类
     * @return SplashActivity 的 Class 对象
     */
    override val splashActivityClass: Class<out Activity>
        get() = SplashActivity::class.java

    /**
     * AppLog 是否已初始化
     * @return 已初始化返回 true；否则返回 false
     */
    override val isInitAppLog: Boolean
        get() = AppLogInitTask.isInitialized()

    /**
     * 预加载 AI WebView
     */
    override fun preloadAIWebview() {
        AiWebPreloader.createWebView()
    }

    /**
     * 跳转到支付页
     * @param context 上下文
     * @param enterFrom 入口来源
     * @param fromSource 来源标识
     */
    override fun toPaymentPage(context: Context, enterFrom: String, fromSource: String) {
        LogDelegate.d(TAG, "toPaymentPage enterFrom $enterFrom fromSource $fromSource")
        if (context == null) return

        // 构建 URL
        val domesticDomain = if (AppConfig2.isTestEnv()) {
            "https://test.web-host.example"
        } else {
            "https://web-host.example"
        }
        val domain2 = domesticDomain
        // The values are inserted exactly as passed, so enterFrom "home" and fromSource "banner"
        // give "?enter_from=home&from_source=banner".
        val params = "?enter_from=${enterFrom}&from_source=${fromSource}"
        val url = "${domain2}/m/vip-purchase${params}"

        // 传递透明背景参数
        val extras = Bundle().apply {
            putString("url", url)
            putString("transparent_bg", "1")
        }
        RouteNavigator.openWithOptions(context, "//webview", extras)
    }
}
