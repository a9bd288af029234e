/*
 * Keeps one WebView built ahead of time with preloadUrl already loading, hands it out through
 * takeCachedWebView and immediately schedules a replacement. createWebView marks preloading as
 * requested and defers or runs loadWhenReady, which calls buildWebView until it returns a WebView.
 * Each built WebView gets a PreloadCallback and a LiveData state entry, both in weak maps keyed by
 * the WebView. PreloadWebViewClient and the page-state bridge feed load events into that callback,
 * which updates the state or retries the load. An onUpdateSuccess for the matching channel, or a
 * login change event, replaces the cached WebView, but only after createWebView has run once.
 */
package com.dalralor.platform.web.preloader

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.MutableLiveData
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.geckox.f_2
import com.bytedance.geckox.model.UpdatePackage
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import com.ss.android.messagebus.BusProvider
import com.ss.android.messagebus.Subscriber
import com.dalralor.hybrid.ttwebview.GeckoWebViewClient
import com.dalralor.platform.event.LoginStatusChangeEvent
import com.dalralor.platform.services.LogDelegate
import com.dalralor.platform.utils.MainThreadExecutor
import com.dalralor.platform.utils.postValueIfChange
import com.dalralor.platform.utils.safeLaunch
import com.dalralor.platform.web.ELWebViewWrapper
import com.dalralor.platform.web.jsbridge.bridgemodule.BridgeModule
import com.dalralor.platform.web.jsbridge.bridgemodule.PageStateBridgeModule
import com.dalralor.platform.web.loadUrlWithCommonParams

import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.WeakHashMap

import kotlin.math.absoluteValue

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 预加载WebView
 *
 * 预先创建并加载WebView，缓存以供页面取用
 */
abstract class WebViewPreloader {

    /**
     * Set each time loadContent starts a load.
     */
    private var lastPreloadTime: Long = 0L
    /**
     * Subclasses change the behaviour by overriding isPreloadEnabled, since this value is fixed at
     * true.
     */
    private val preloadEnabled: Boolean = true

    /**
     * 为true时通过[MainThreadExecutor]延后创建WebView，否则直接创建
     */
    open fun isPreloadEnabled() = preloadEnabled

    /**
     * 映射[WebView]到[PreloadCallback]
     */
    private val callbacksByWebView = WeakHashMap<WebView, PageLoadListener>()

    /**
     * 缓存WebView
     *
     * 调用[takeCachedWebView]后，会将WebView引用赋值为空
     *
     * 详见[takeCachedWebView]
     */
    private var cachedWebView: WebView? = null

    /**
     * 标识是否打开过预加载功能
     */
    @Volatile
    private var preloadRequested = false

    /**
     * 存储预加载WebViewState
     */
    val stateByWebView = WeakHashMap<WebView, MutableLiveData<PreloadObserveData>>()

    /**
     * Always false here, so the bus registration in init happens only if a subclass overrides
     * isSubscribed.
     */
    private var subscribed = false
    open fun isSubscribed() = subscribed

    /**
     * 创建预加载回调
     */
    private fun createCallback(): PreloadCallback = PreloadCallback()

    /**
     * 创建预加载WebViewClient
     */
    private fun createWebViewClient(): GeckoWebViewClient = PreloadWebViewClient()

    init {
        f_2.a(object : com.bytedance.geckox.c.a() {
            override fun onUpdateSuccess(updatePackage: UpdatePackage?, version: Long) {
                super.onUpdateSuccess(updatePackage, version)
                // preloadRequested stays false until the first createWebView call.
                if (!preloadRequested) { // 无需预加载，预下载资源也无用
                    return
                }
                if (updatePackage?.channel == channel) {
                    LogDelegate.i(
                        logTag,
                        "onGeckoUpdate: refresh webview, mainThread=${Looper.getMainLooper() == Looper.myLooper()}"
                    )
                    // takeCachedWebView discards the current cache and its result is dropped, so
                    // the net effect is a fresh WebView reloading preloadUrl.
                    MainScope().launch {
                        takeCachedWebView()
                    }
                }
            }
        })
        if (isSubscribed()) {
            BusProvider.register(this)
        }
    }

    /**
     * 在协程中构建WebView，构建失败时重试
     */
    private fun loadWhenReady() {
        MainScope().launch {
            // Checked inside the coroutine because a deferred run may find that another call has
            // already filled the cache.
            if (cachedWebView != null) {
                // webview 已经加载，不可重复加载
                return@launch
            }
            cachedWebView = buildWebView()
            // 如果cachedWebView为空，则隔一定时间后再次尝试初始化WebView
            while (cachedWebView == null) {
                // Retries every 50 ms with no retry limit, until ELWebViewWrapper yields a
                // WebView.
                delay(50)
                cachedWebView = buildWebView()
            }
        }
    }

    /**
     * 取出缓存的WebView，并预加载下一个
     */
    fun takeCachedWebView(): WebView? {
        LogDelegate.i(logTag, "getCachedWebView: ${cachedWebView?.hashCode()}")
        // With an empty cache the caller still gets a WebView built on the spot, or null if
        // building fails.
        val targetWebView = cachedWebView ?: buildWebView()
        // 取出WebView后丢弃
        cachedWebView = null
        createWebView()
        return targetWebView
    }

    /**
     * 预创建WebView实例
     */
    fun createWebView() {
        preloadRequested = true
        LogDelegate.i(logTag, "createWebView start: ${cachedWebView?.hashCode()}")
        // 已经存在未使用的WebView，不必预加载新的WebView
        if (cachedWebView != null) {
            // At most one unused WebView is kept, so repeated calls do nothing while one is
            // cached.
            return
        }
        if (isPreloadEnabled()) {
            MainThreadExecutor.postOnIdle { loadWhenReady() }
        } else {
            loadWhenReady()
        }
    }

    /**
     * 构建WebView
     */
    private fun buildWebView(): WebView? {
        // 实例化WebView
        val ttWebViewWrapper = ELWebViewWrapper(null)
        ttWebViewWrapper.setWebViewClient(createWebViewClient())
        // The wrapper may expose no WebView, in which case null is returned and loadWhenReady
        // retries.
        val stableInstance = ttWebViewWrapper.webView
        if (stableInstance != null) {
            LogDelegate.i(
                logTag, "webview cache success: ${cachedWebView?.hashCode() ?: 0}"
            )
            stableInstance.setBackgroundColor(Color.TRANSPARENT)
            val webView: WebView = stableInstance
            // Registered before loadContent so the state entry and callback exist when the first
            // load events arrive.
            registerCallback(webView)
            loadContent(webView)
            LogDelegate.i(
                logTag, "webview load empty success: ${cachedWebView?.hashCode() ?: 0}"
            )
            return webView
        } else {
            return null
        }
    }

    fun loadContent(webView: WebView?) {
        webView?.let {
            lastPreloadTime = System.currentTimeMillis()
            // Used for the first load and for the delayed retries in PreloadCallback; a null
            // WebView is ignored.
            it.loadUrlWithCommonParams(preloadUrl)
        }
    }

    private fun registerCallback(webView: WebView) {
        // Each registration replaces any earlier state with a fresh default PreloadObserveData.
        stateByWebView[webView] = MutableLiveData(PreloadObserveData())
        val callback = createCallback()
        callbacksByWebView[webView] = callback
        JsBridge.a(
            PageStateBridgeModule(object : BridgeModule {
                override fun onPageReady(webView: WebView?) {
                    // Dispatches by the WebView the bridge reports, not the one captured here; an
                    // unknown WebView is ignored.
                    callbacksByWebView[webView]?.onPageReady(webView)
                }

                override fun setInputViewAllow(state: Boolean) {
                    // The call is dropped when listenerRef is null or its target has been
                    // collected.
                    listenerRef?.get()?.setInputViewAllow(state)
                }
            }), webView
        )
    }

    /**
     * loading与loaded状态回调
     */
    inner class PreloadCallback : PageLoadListener {

        /**
         * One PreloadCallback exists per WebView, so this holds that WebView's single pending
         * retry.
         */
        private var pendingLoad: Job? = null

        override fun onPageReady(webView: WebView?) {
            LogDelegate.i(
                logTag, "call onNotifyPageReady: ${webView?.hashCode() ?: 0}"
            )
            // Unlike onPageFinished, this posts only when the value differs, with the ready flag
            // set to true.
            stateByWebView[webView]?.postValueIfChange(
                PreloadObserveData(webView, WebLoadState.SUCCESS, true)
            )
        }


        override fun onPageFinished(webView: WebView?) {
            super.onPageFinished(webView)
            LogDelegate.i(
                logTag, "onPageLoadFinished: ${cachedWebView?.hashCode() ?: 0}"
            )
            stateByWebView[webView]?.postValue(
                PreloadObserveData(webView, WebLoadState.SUCCESS, false)
            )
        }

        override fun onPageLoadError(webView: WebView?, errorCode: Int, reason: String) {
            super.onPageLoadError(webView, errorCode, reason)
            LogDelegate.i(
                logTag, "onPageLoadError: ${cachedWebView?.hashCode() ?: 0}"
            )
            // 页面未展示（或要求保留）时，加载失败后延迟重新加载，否则通知加载失败
            if (this@WebViewPreloader.isRetainedOnError || webView?.isAttachedToWindow != true) {
                // Keeps repeated error reports from stacking retries; only one delayed reload is
                // pending at a time.
                if (pendingLoad?.isActive == true) {
                    return
                }
                pendingLoad = MainScope().safeLaunch {
                    // Reloads the same URL one second later; the state is not set to ERROR on this
                    // path.
                    delay(1000)
                    loadContent(webView)
                }
            } else {
                stateByWebView[webView]?.postValue(
                    PreloadObserveData(webView, WebLoadState.ERROR, false)
                )
            }
        }
    }

    inner class PreloadWebViewClient : GeckoWebViewClient(true) {

        private var errorCode: Int = -1
        /**
         * Per URL, including null, the time of the last onPageFinished that was not a duplicate.
         */
        private val lastOnPageFinishedTime = HashMap<String?, Long>()

        private fun isDuplicateFinish(url: String?): Boolean {
            val currentTime = System.currentTimeMillis()
            val timeInterval = 100
            val lastTime = lastOnPageFinishedTime[url] ?: 0
            // E.g. a finish stored at 1000 ms, then another at 1050 ms: a gap of 50 is below 100,
            // so it is a duplicate and the stored time stays 1000; a finish at 1120 ms is accepted
            // and stored.
            if ((currentTime - lastTime).absoluteValue < timeInterval) {
                return true
            } else {
                lastOnPageFinishedTime[url] = currentTime
                return false
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (isDuplicateFinish(url)) {
                return
            }
            val context = view?.context
            // With no network the result counts as a connection error, even if no error was
            // received during the load.
            errorCode = if (NetworkUtils.isNetworkAvailable(context)) {
                errorCode
            } else {
                WebViewClient.ERROR_CONNECT
            }
            when (errorCode) {
                -1 -> {
                    callbacksByWebView[view]?.onPageFinished(view)
                }

                else -> {
                    LogDelegate.e(logTag, "loading mainframe error, errorCode: $errorCode")
                    // An error already reported from onReceivedError is reported again here, and
                    // the pendingLoad check keeps this from adding a second retry.
                    callbacksByWebView[view]?.onPageLoadError(view, errorCode)
                }
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Resets the error before each load so the result of a previous load does not carry
            // into this one.
            errorCode = -1 // 表示无错误
        }

        override fun onReceivedError(
            view: WebView?, request: WebResourceRequest?, error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            LogDelegate.e(logTag, "onReceivedError: ${error?.description}")
            // Sub-resource errors are only logged; a main-frame error with a null error is
            // reported as -1.
            if (request?.isForMainFrame == true) {
                errorCode = error?.errorCode ?: -1
                callbacksByWebView[view]?.onPageLoadError(view, errorCode)
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            LogDelegate.e(logTag, "onReceivedError: $description")
            // Stored so that the following onPageFinished reports the same code; this overload has
            // no main-frame filter.
            this.errorCode = errorCode
            super.onReceivedError(view, errorCode, description, failingUrl)
            callbacksByWebView[view]?.onPageLoadError(view, this.errorCode)
        }

    }

    @Subscriber
    fun onLoginStatusChange(event: LoginStatusChangeEvent) {
        // Delivered only when isSubscribed was true at construction; before any createWebView call
        // the event is ignored.
        if (!preloadRequested) { // 无需预加载，预下载资源也无用
            return
        }
        LogDelegate.i(
            logTag,
            "login status change: refresh webview, mainThread=${Looper.getMainLooper() == Looper.myLooper()}"
        )
        takeCachedWebView()
    }

    /**
     * The URL each preloaded WebView loads through loadUrlWithCommonParams.
     */
    abstract val preloadUrl: String

    /**
     * When true, load errors trigger a delayed reload even while the WebView is attached to a
     * window.
     */
    abstract val isRetainedOnError: Boolean

    /**
     * Compared with UpdatePackage.channel to decide which updates refresh the cache.
     */
    abstract val channel: String

    abstract val logTag: String

    /**
     * Held weakly so the bridge does not keep the listener alive.
     */
    var listenerRef: WeakReference<BridgeModule>? = null
}
