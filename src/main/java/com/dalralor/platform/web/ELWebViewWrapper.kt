/*
 * Wraps an IESWebView so that a page gets a configured WebView whose bridge and instance are
 * released with a Lifecycle. Construction picks or creates the WebView, appends app info to the
 * user agent, applies settings, registers as an observer and binds bridge controllers, in that
 * order. WebViews created here sit in a companion list shared by all wrappers and leave it on
 * ON_DESTROY. Top-bar calls from the page go to a controller set later, and a PageController
 * callback flips isActive, which sendPauseEvent then reads.
 */
package com.dalralor.platform.web

import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebViewClient
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import com.dalralor.foundation.AppUtils
import com.dalralor.hybrid.ttwebview.IESWebView
import com.dalralor.hybrid.ttwebview.UserAgentProvider
import com.dalralor.platform.web.jsbridge.BridgeRegistry
import com.dalralor.platform.web.jsbridge.PageController
import com.dalralor.platform.web.jsbridge.PageTopController

/**
 * IESWebView 封装类
 *
 * 随 Lifecycle 销毁时释放 bridge 并销毁 WebView
 *
 */
class ELWebViewWrapper(
    private val lifecycle: Lifecycle?,
    webView: IESWebView? = null
) : LifecycleObserver {

    var webView: IESWebView? = webView
        private set

    init {
        if (this.webView == null) {
            // 未传入 webview 时复用缓存列表中的实例；
            // 列表不足两个或最后一个已被使用时新建一个
            if (reusableWebViews.size <= 1 || reusableWebViews.last().parent != null) {
                reusableWebViews.add(IESWebView(AppUtils.getAppHelper().application))
            }

            // Example: the first wrapper, with an empty list, adds one and uses it; a second finds
            // size 1 and adds another; a third finds two and reuses the last one unless it already
            // has a parent.
            this.webView = reusableWebViews.last()
        }

        // 在默认 UserAgent 后追加应用信息
        val userAgentBuilder = StringBuilder(
            UserAgentProvider.getUserAgent(
                this.webView?.context,
                this.webView
            )
        )
        // Appended straight after the default agent with no separator, so host h and flavor f give
        // a suffix of h/f.
        userAgentBuilder.append(AppUtils.getAppHelper().getHost()).append("/")
            .append(AppUtils.getAppHelper().flavor)

        this.webView?.settings?.let { settings ->
            settings.userAgentString = userAgentBuilder.toString()

            settings.domStorageEnabled = true

            settings.javaScriptEnabled = true

            settings.allowFileAccess = false
            settings.allowFileAccessFromFileURLs = false
            settings.allowUniversalAccessFromFileURLs = false

            settings.mediaPlaybackRequiresUserGesture = false

            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        // With a null lifecycle, onDestroy is never triggered by events, so the bridge and WebView
        // are not released through this path.
        this.lifecycle?.addObserver(this)

        initBridge()
    }

    companion object {
        /**
         * Shared across all wrappers; an instance is removed when its wrapper is destroyed.
         */
        private val reusableWebViews = ArrayList<IESWebView>()
    }


    /**
     * 释放 bridge
     *
     */
    private fun unbindBridge() {
        webView?.let {
            BridgeRegistry.release(it)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    fun onAny() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        unbindBridge()

        // A WebView passed into the constructor was never in the list, so removal does nothing for
        // it; destroy runs only after the bridge is released.
        webView?.let { reusableWebViews.remove(it) }
        webView?.destroy()
    }

    /**
     * 注册 bridge 及页面控制回调
     *
     */
    private fun initBridge() {
        webView?.let { webView ->
            // 将 webview 注册到 JsBridge
            JsBridge.a(webView)

            // 绑定 PageController
            BridgeRegistry.bindPageController(webView, object : PageController {
                override fun execute() {
                    // Once the page triggers this, isActive stays false for the rest of the
                    // wrapper's life, since nothing sets it back to true.
                    isActive = false
                }
            })

            // 绑定顶部栏控制，转发给外部设置的 controller
            BridgeRegistry.bindPageTopController(webView, object : PageTopController {
                override fun setImmersiveHeight(height: Int) {
                    // Calls that arrive before setBridgePageTopController is called are dropped.
                    bridgePageTopController?.setImmersiveHeight(height)
                }

                override fun setBackButtonColor(colorStyle: String) {
                    bridgePageTopController?.setBackButtonColor(colorStyle)
                }

                override fun setLightStatusBar(light: Boolean) {
                    bridgePageTopController?.setLightStatusBar(light)
                }

                override fun setToolbarHidden(hide: Boolean) {
                    bridgePageTopController?.setToolbarHidden(hide)
                }

                override fun setTitle(title: String) {
                    bridgePageTopController?.setTitle(title)
                }
            })
        }
    }

    fun setWebChromeClient(webChromeClient: WebChromeClient) {
        webView?.webChromeClient = webChromeClient
    }

    fun setWebViewClient(webViewClient: WebViewClient) {
        webView?.webViewClient = webViewClient
    }

    private var bridgePageTopController: PageTopController? = null

    fun setBridgePageTopController(bridgePageTopController: PageTopController) {
        this.bridgePageTopController = bridgePageTopController
    }

    private var isActive = true

    /**
     * Returns true and sends a back event to the page only after the PageController callback has
     * run; otherwise it returns false and sends nothing.
     */
    fun sendPauseEvent(): Boolean {
        return if (!isActive) {
            webView?.let {
                BridgeRegistry.dispatchBackEvent(it, null)
            }
            true
        } else {
            false
        }
    }
}
