/*
 * Hosts a web page in a fragment, with a configurable title bar drawn either above the page or
 * over it. prepare sets up the load timer, page tracker and file chooser. initViews builds the
 * toolbar and the web view through setupWebView and registers a bridge module. initListeners then
 * loads the view model's URL and installs back handling. Web view client callbacks send progress
 * and failures to the tracker, the event log and the loading or error view, and a bridge
 * controller lets the page change the title, back icon, toolbar and immersive mode. isLoadError,
 * isImmersive and immersiveHeight are shared by these callbacks and the scroll listener.
 */
package com.dalralor.platform.web.fragment

import android.animation.ArgbEvaluator
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.UIUtils
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import com.renrazo.uikit.notch.NotchUtils
import com.renrazo.uikit.statusbar.StatusBarUtils
import com.ss.android.agilelogger.ALog
import com.ss.android.messagebus.BusProvider
import com.dalralor.foundation.utils.FileChooseCallback
import com.dalralor.foundation.utils.FileChooser
import com.dalralor.foundation.utils.getColorRes
import com.dalralor.foundation.utils.toPx
import com.dalralor.hybrid.geckox.GeckoOfflineHelper
import com.dalralor.hybrid.ttwebview.GeckoWebViewClient
import com.dalralor.hybrid.ttwebview.IESWebView
import com.dalralor.platform.R
import com.dalralor.platform.base.arch.AbsBaseActivity
import com.dalralor.platform.base.arch.BaseVMFragment
import com.dalralor.platform.base.arch.LoadingViewParams
import com.dalralor.platform.ui.widget.CommonToolbar
import com.dalralor.platform.web.ELWebViewWrapper
import com.dalralor.platform.web.jsbridge.PageTopController
import com.dalralor.platform.web.b.KeyboardHeightAdjuster
import com.dalralor.platform.web.loadUrlWithCommonParams
import com.dalralor.quality.web.WebBridge
import com.dalralor.quality.web.WebPageTracker
import com.dalralor.stability.EventLogger

open class CommonWebFragment : BaseVMFragment<CommonWebViewModel>() {
    var webViewWrapper: ELWebViewWrapper? = null
        private set
    /**
     * Callback handed over by the web view in onShowFileChooser and later answered by
     * fileChooseCallback, so it must be set before the chooser reports a result.
     */
    private var fileCallback: ValueCallback<Array<Uri>>? = null
    private var fileChooser: FileChooser? = null
    private var keyboardHeightAdjuster: KeyboardHeightAdjuster? = null
    /**
     * Set only when the page calls setImmersiveHeight through the bridge; until then the scroll
     * listener leaves the toolbar alone.
     */
    private var isImmersive = false
    /**
     * Scroll distance in pixels over which the toolbar fades in; 0 means the page gave no height,
     * and the scroll listener replaces it with 52dp.
     */
    private var immersiveHeight = 0
    private var toolbar: CommonToolbar? = null
    var rootLayout: RelativeLayout? = null
        private set
    /**
     * Once set by showLoadError, it stops onPageFinished from hiding the error view or logging
     * success; only the retry button clears it.
     */
    private var isLoadError = false
    private var jsBridgeModule: Any? = null
    /**
     * Taken in prepare and used as the base for the load-duration values sent to EventLogger on
     * success and on failure.
     */
    private var startTime = 0L
    private lateinit var webViewTrackerHelper: WebPageTracker
    /**
     * Lazily created in findCachedView and emptied in onDestroyView, so views from a destroyed
     * layout are not handed out again.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private var pageTitle: String? = ""
    private val fileChooseCallback = object : FileChooseCallback {
        // A null uri is passed on as a null result, which tells the web view the choice was
        // cancelled; otherwise the single chosen file is wrapped in an array.
        override fun onFileChosen(uri: Uri?) {
            if (uri == null) {
                fileCallback?.onReceiveValue(null)
                return
            }
            fileCallback?.onReceiveValue(arrayOf(uri))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_web_fragment
    }

    override fun createViewModel(): CommonWebViewModel {
        // The safe padding is the bottom edge of the first notch rectangle, or 0 when there is no
        // window, no notch or no rectangle.
        return CommonWebViewModel(object : CommonWebViewModel.SafePaddingCalculator {
            override fun calculate(): Int {
                var height = 0
                val window = activity?.window
                if (window != null && NotchUtils.hasNotch(window)) {
                    val rects = NotchUtils.getNotchRects(window)
                    if (rects.isNotEmpty()) {
                        height = rects[0].bottom
                    }
                }
                return height
            }
        })
    }

    override fun prepare() {
        // prepare must run before any web view callback or loadPage, because webViewTrackerHelper
        // is lateinit and is first assigned here.
        startTime = System.currentTimeMillis()
        BusProvider.register(this)
        webViewTrackerHelper = WebPageTracker(viewModel.url)
        fileChooser = FileChooser(this, fileChooseCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The order here runs the teardown of what was set up elsewhere: the keyboard listener
        // from setupWebView, the bus registration from prepare, and the bridge module from
        // initViews.
        keyboardHeightAdjuster?.detachLayoutListener()
        BusProvider.unregister(this)
        val module = jsBridgeModule
        // Runs only when initViews registered a bridge module and the web view still exists.
        if (module != null) {
            val webView = webViewWrapper?.webView
            if (webView != null) {
                JsBridge.a(webView, module)
            }
        }
    }

    /**
     * Toolbar view 1 is used as the back icon image throughout, and view 3 as the title text. Only
     * the styles "arrow" and "close" combined with the colours "white" or "black" change the icon;
     * any other value keeps the icon set before.
     */
    private fun updateBackIcon() {
        if (TextUtils.equals("arrow", viewModel.backButtonStyle)) {
            if (TextUtils.equals("white", viewModel.backButtonColor)) {
                (toolbar?.getToolbarView(1) as? ImageView)?.setImageResource(R.drawable.platform_icon_back_arrow_white)
            } else if (TextUtils.equals("black", viewModel.backButtonColor)) {
                (toolbar?.getToolbarView(1) as? ImageView)?.setImageResource(R.drawable.platform_icon_back_arrow_black)
            }
        } else if (TextUtils.equals("close", viewModel.backButtonStyle)) {
            if (TextUtils.equals("white", viewModel.backButtonColor)) {
                (toolbar?.getToolbarView(1) as? ImageView)?.setImageResource(R.drawable.icon_close_white)
            } else if (TextUtils.equals("black", viewModel.backButtonColor)) {
                (toolbar?.getToolbarView(1) as? ImageView)?.setImageResource(R.drawable.icon_close_black)
            }
        }
    }

    private fun setupWebView() {
        // The view is null when there is no activity; the wrapper and the layout calls below then
        // get null as well.
        val webView = activity?.let { IESWebView(it) }
        webViewWrapper = ELWebViewWrapper(lifecycle, webView)
        // The page fills the root layout below the title bar. initViews removes the BELOW rule for
        // immersive or transparent pages so the page runs under the toolbar.
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        params.addRule(RelativeLayout.BELOW, R.id.titleBar)
        if (viewModel.transparentBg) {
            webViewWrapper?.webView?.setBackgroundColor(getColorRes(R.color.transparent))
        }
        // Index 0 puts the web view first among the children, so the toolbar is drawn on top of
        // it.
        rootLayout?.addView(webViewWrapper?.webView, 0, params)
        webViewWrapper?.setBridgePageTopController(object : PageTopController {
            // Besides storing the height, this turns on the scroll-driven toolbar fade.
            override fun setImmersiveHeight(height: Int) {
                isImmersive = true
                immersiveHeight = height
            }

            override fun setTitle(title: String) {
                (toolbar?.getToolbarView(3) as? TextView)?.text = title
            }

            override fun setBackButtonColor(colorStyle: String) {
                // The page's value is matched without regard to case and stored in lower case,
                // because updateBackIcon and the scroll listener compare with exact case.
                if ("white".equals(colorStyle, ignoreCase = true)) {
                    viewModel.backButtonColor = "white"
                } else if ("black".equals(colorStyle, ignoreCase = true)) {
                    viewModel.backButtonColor = "black"
                }
                updateBackIcon()
            }

            override fun setToolbarHidden(hide: Boolean) {
                toolbar?.visibility = if (hide) View.GONE else View.VISIBLE
            }

            override fun setLightStatusBar(light: Boolean) {
                StatusBarUtils.setLightStatusBar(activity?.window, light)
            }
        })
        webViewWrapper?.setWebViewClient(object : GeckoWebViewClient() {
            // Only main-frame failures of http, https or file pages count as a load error
            private fun isWebUrl(url: String?, isForMainFrame: Boolean): Boolean {
                if (!isForMainFrame) {
                    return false
                }
                if (TextUtils.isEmpty(url)) {
                    return false
                }
                // The url!! cannot fail here because the isEmpty check above has already returned
                // for null.
                return url!!.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                webViewTrackerHelper.finishLoadStep(url)
                if (!isLoadError) {
                    hideLoading()
                    if (TextUtils.isEmpty(viewModel.title)) {
                        // A configured title wins. Otherwise the page's own title is shown, unless
                        // it is an http or https address, so a bare URL reported in place of a
                        // title never reaches the toolbar.
                        if (!isHttpUrl(view?.title ?: "")) {
                            if (view?.title != null) {
                                (toolbar?.getToolbarView(3) as? TextView)?.text = view.title
                            }
                        }
                    }
                    if (url != null) {
                        EventLogger.instance.logWebviewLoadResult(url, System.currentTimeMillis() - startTime)
                    }
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                webViewTrackerHelper.reportLoadStep(url)
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
                // Errors on API levels below M come through the older overload further down, so
                // this one forwards only when the request details are available.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val errorCode = error.errorCode
                    val description = error.description.toString()
                    val failingUrl: String = request.url.toString()
                    onReceivedErrorInternal(view, errorCode, description, failingUrl, request.isForMainFrame)
                }
            }

            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
                super.onReceivedHttpError(view, request, errorResponse)
                val statusCode = errorResponse.statusCode
                val reasonPhrase: String = errorResponse.reasonPhrase
                val failingUrl: String = request.url.toString()
                // HTTP error statuses go down the same path as network errors, so a main-frame 404
                // also shows the error view and is logged with the status code.
                onReceivedErrorInternal(view, statusCode, reasonPhrase, failingUrl, request.isForMainFrame)
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // The older callback has no frame flag and is treated as a main-frame failure.
                onReceivedErrorInternal(view, errorCode, description, failingUrl, true)
            }

            private fun onReceivedErrorInternal(view: WebView, errorCode: Int, description: String, failingUrl: String, isForMainFrame: Boolean) {
                // Subresource failures and non-web schemes are ignored, so a broken image does not
                // replace the page with the error view.
                if (isWebUrl(failingUrl, isForMainFrame)) {
                    showLoadError(failingUrl)
                    webViewTrackerHelper.markLoadFailure("", failingUrl, errorCode, description)
                    EventLogger.instance.logWebviewLoadResult(failingUrl, System.currentTimeMillis() - startTime, errorCode, description)
                }
            }
        })
        webViewWrapper?.setWebChromeClient(object : WebChromeClient() {
            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
                fileCallback = filePathCallback
                var acceptType: String
                if (fileChooserParams != null && fileChooserParams.acceptTypes != null) {
                    val acceptTypes: Array<String> = fileChooserParams.acceptTypes
                    if (acceptTypes.isNotEmpty()) {
                        acceptType = fileChooserParams.acceptTypes[0]
                    } else {
                        acceptType = ""
                    }
                } else {
                    acceptType = ""
                }
                if (TextUtils.isEmpty(acceptType)) {
                    acceptType = "*/*"
                }
                fileChooser?.openChooser(acceptType)
                // Returning true tells the web view the chooser is handled here, so fileCallback
                // must later receive a result.
                return true
            }
        })
        webViewWrapper?.webView?.setScrollListener(object : IESWebView.ScrollListener {
            override fun onScrolled(scrollY: Int) {
                if (isImmersive) {
                    if (immersiveHeight == 0) {
                        // Example: at a density of 3 the fallback is 156 px, and a scrollY of 78
                        // then gives a ratio of 0.5.
                        immersiveHeight = UIUtils.dip2Px(context, 52.0f).toInt()
                    }
                    // Fades the title bar in while the page scrolls under it
                    val ratio = scrollY.toFloat() / immersiveHeight
                    // Above 0.8 the bar snaps to fully opaque with a black icon, a clickable
                    // toolbar and a light status bar. Below that, background colour and title
                    // alpha follow the ratio: at 0.5 the title is half visible and the background
                    // halfway between transparent and topHeaderColor.
                    if (ratio > 0.8f) {
                        (toolbar?.getToolbarView(1) as? ImageView)?.setImageResource(
                            if (TextUtils.equals("arrow", viewModel.backButtonStyle)) R.drawable.platform_icon_back_arrow_black
                            else R.drawable.icon_close_black
                        )
                        toolbar?.setBackgroundColor(viewModel.topHeaderColor)
                        (toolbar?.getToolbarView(3) as? TextView)?.alpha = 1.0f
                        toolbar?.isClickable = true
                        StatusBarUtils.setLightStatusBar(activity?.window, true)
                    } else {
                        val iconRes = when (viewModel.backButtonStyle) {
                            "arrow" -> if (TextUtils.equals("white", viewModel.backButtonColor)) R.drawable.platform_icon_back_arrow_white
                            else R.drawable.platform_icon_back_arrow_black
                            else -> if (TextUtils.equals("white", viewModel.backButtonColor)) R.drawable.icon_close_white
                            else R.drawable.icon_close_black
                        }
                        (toolbar?.getToolbarView(1) as? ImageView)?.setImageResource(iconRes)
                        // ArgbEvaluator mixes each colour channel separately in proportion to
                        // ratio, which stays between 0 and 0.8 in this branch for non-negative
                        // scrolls.
                        val color = ArgbEvaluator().evaluate(ratio, getColorRes(R.color.transparent), viewModel.topHeaderColor)
                        toolbar?.setBackgroundColor(color as Int)
                        (toolbar?.getToolbarView(3) as? TextView)?.alpha = ratio
                        toolbar?.isClickable = false
                        StatusBarUtils.setLightStatusBar(activity?.window, !viewModel.statusBarWhite)
                    }
                }
            }
        })
        // Built after the web view exists because the adjuster is given that view; onDestroy
        // detaches its listener.
        keyboardHeightAdjuster = KeyboardHeightAdjuster(activity, webViewWrapper?.webView)
        keyboardHeightAdjuster?.attachLayoutListener()
    }

    private fun loadPage(url: String) {
        // The tracker is started before the load, so onPageStarted and onPageFinished report
        // against this page.
        webViewTrackerHelper.startPage("", url)
        val webView = webViewWrapper?.webView
        if (webView != null) {
            webView.loadUrlWithCommonParams(url)
        }
    }

    private fun showLoadError(url: String) {
        isLoadError = true
        hideLoading()
        // Both branches install the same retry handler. They differ only in the netAvailable flag
        // given to the loading view, which is true only when the network is up and the failing URL
        // differs from the configured one.
        if (NetworkUtils.isNetworkAvailable(context) && url != viewModel.url) {
            val controller = getLoadingView()
            if (controller != null) {
                applyLoadingParams(controller, LoadingViewParams(netAvailable = true, retryClickListener = View.OnClickListener {
                    // Retry does nothing for pages not in the white list. Otherwise it clears the
                    // error flag before reloading, so the next onPageFinished can hide the loading
                    // view again.
                    if (!viewModel.inWhiteList) {
                        return@OnClickListener
                    }
                    isLoadError = false
                    showLoading()
                    loadPage(viewModel.url)
                }), null)
            }
        } else {
            val controller = getLoadingView()
            if (controller != null) {
                applyLoadingParams(controller, LoadingViewParams(netAvailable = false, retryClickListener = View.OnClickListener {
                    if (!viewModel.inWhiteList) {
                        return@OnClickListener
                    }
                    isLoadError = false
                    showLoading()
                    loadPage(viewModel.url)
                }), null)
            }
        }
    }

    fun isHttpUrl(url: String): Boolean {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))
    }

    /**
     * Reads the web view created in initViews, so that must have run first. Pages outside the
     * white list get the simple error view and no load or back handling.
     */
    override fun initListeners(view: View) {
        if (!viewModel.inWhiteList) {
            simpleErrorView()
            return
        }
        val webView = webViewWrapper?.webView
        if (viewModel.loadDataWithBaseUrl) {
            // In this mode viewModel.url holds the HTML markup itself, not an address.
            webView?.loadDataWithBaseURL(null, viewModel.url, "text/html", "utf-8", null)
        } else if (viewModel.url.startsWith("file://", true)
            && !viewModel.url.startsWith("file:///android_asset/", true)) {
            // Local file pages are served from the Gecko offline directory
            loadPage(viewModel.url.replace("file://", "file://" + GeckoOfflineHelper.getLocalGeckoPath()))
        } else {
            loadPage(viewModel.url)
        }
        showLoading()
        if (viewModel.title.isNotEmpty()) {
            (toolbar?.getToolbarView(3) as? TextView)?.text = viewModel.title
        }
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // sendPauseEvent reports whether the page consumed the back press. If not, the web
                // view's history is tried next.
                val handled = webViewWrapper?.sendPauseEvent() ?: false
                ALog.d("CommonWebFragment", "\u62e6\u622aonBackPressed()\u4e8b\u4ef6")
                val canGoBack: Boolean
                if (!handled) {
                    canGoBack = webView?.canGoBack() ?: false
                    if (canGoBack) {
                        webView?.goBack()
                    }
                } else {
                    canGoBack = false
                }
                // When neither the page nor the history handled the press, the callback disables
                // itself and calls onBackPressed again, so the dispatcher passes the press to the
                // next handler and the screen can close. The callback then stays disabled.
                isEnabled = handled || canGoBack
                if (!isEnabled) {
                    webViewTrackerHelper.reportUserBack()
                    activity?.onBackPressed()
                }
            }
        })
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        (activity as? AbsBaseActivity)?.applyStatusBar(true)
        // The toolbar and root layout must be found before setupWebView, which inserts the web
        // view into rootLayout and wires callbacks that update the toolbar.
        toolbar = view.findViewById(R.id.titleBar)
        rootLayout = view.findViewById(R.id.rootLayout)
        setupWebView()
        toolbar?.applyBuilder(
            CommonToolbar.Builder()
                .setMiddleTitle(pageTitle ?: "")
                .setLeftFirstIcon(R.drawable.platform_icon_back_arrow_black) {
                    activity?.onBackPressed()
                }
                .setFirstMargin(16.toPx())
        )
        // Immersive and transparent pages start with a hidden, non-clickable title, which the
        // scroll listener fades in later.
        if (viewModel.immersiveStatusBar || viewModel.transparentBg) {
            (webViewWrapper?.webView?.layoutParams as? RelativeLayout.LayoutParams)?.removeRule(RelativeLayout.BELOW)
            toolbar?.getToolbarView(3)?.alpha = 0.0f
            toolbar?.isClickable = false
        }
        // Runs after applyBuilder, so a style and colour set in the view model replace the default
        // black arrow.
        updateBackIcon()
        toolbar?.getToolbarView(1)?.visibility =
            if (!viewModel.hideBackButton && !viewModel.transparentBg) View.VISIBLE else View.GONE
        // && binds tighter than ||, so the toolbar is hidden when transparentBg is true, or when
        // both hideBackButton and immersiveStatusBar are true. Hiding the back button alone keeps
        // the bar.
        toolbar?.visibility =
            if (viewModel.hideBackButton && viewModel.immersiveStatusBar || viewModel.transparentBg) View.GONE else View.VISIBLE
        val webView = webViewWrapper?.webView
        if (webView != null) {
            val bridge = WebBridge(webViewTrackerHelper)
            JsBridge.a(bridge, webView)
            // Kept so that onDestroy can pass the same module back to JsBridge for this web view.
            jsBridgeModule = bridge
        }
    }

    /**
     * A null lookup result is stored but reads back as null, so missing ids are searched again on
     * every call; with no root view yet, nothing is cached.
     */
    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object
}
