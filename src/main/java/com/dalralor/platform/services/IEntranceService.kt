/*
 * Declares app-entry hooks: an isInitAppLog flag, an optional splash Activity class, a webview
 * preload and opening the payment page with source tags.
 */
package com.dalralor.platform.services

import android.app.Activity
import android.content.Context
import com.bytedance.news.common.service.manager.IService

interface IEntranceService : IService {
    val isInitAppLog: Boolean
    val splashActivityClass: Class<out Activity>?

    /**
     * 预加载AI Webview
     */
    fun preloadAIWebview()

    /**
     * 进入支付页
     */
    fun toPaymentPage(context: Context, enterFrom: String, fromSource: String)
}
