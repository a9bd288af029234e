/*
 * Turns the arguments a web page is opened with into the state a web fragment reads: the URL to
 * load, title, status-bar and back-button styling, colors, and whether the page passes a host
 * whitelist. parseExtJson drives all of it. It first loads the whitelist and per-host parameters
 * from WebViewConfigSettingsAccessor and reads the bundle. It then rewrites url in passes:
 * query_params, whitelist check, per-host parameters, then common and device parameters and a
 * QueryFilterEngine filter. The companion's isInWhiteList runs the same whitelist check for a bare
 * URL, with no bundle.
 */
package com.dalralor.platform.web.fragment

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.bytedance.bdinstall.Level
import com.bytedance.frameworks.baselib.network.queryfilter.QueryFilterEngine
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.lynx.webview.TTWebSdk
import com.bytedance.sdk.account.utils.h
import com.google.gson.Gson
import com.ss.android.common.applog.NetUtil
import com.dalralor.foundation.AppUtils
import com.dalralor.foundation.utils.StatusBarUtil
import com.dalralor.foundation.utils.toDp
import com.dalralor.hybrid.settings.WebViewConfigSettingsAccessor
import com.dalralor.platform.base.arch.BaseViewModel
import com.dalralor.platform.services.Services
import org.json.JSONObject
import java.net.URL

class CommonWebViewModel(
    private val safePaddingCalculator: SafePaddingCalculator
) : BaseViewModel() {
    companion object {
        /**
         * Passed to each PatchProxy.proxy call in the class; when a call reports isSupported, the
         * method returns early or returns the proxy's result.
         */
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Whether a page at this url passes the whitelist a page passes to load here.
         */
        fun isInWhiteList(url: String): Boolean {
            // A throwaway model with zero padding. Its loadDataWithBaseUrl stays false, so a
            // non-http URL passes only as a file page.
            val model = CommonWebViewModel(object : SafePaddingCalculator {
                override fun calculate(): Int = 0
            })
            // Only the settings list is loaded; when it comes back empty, the check falls back to
            // defaultWhiteList.
            model.loadUrlWhiteListFromSettings()
            return model.checkUrlInWhiteList(url)
        }
    }

    var url: String = ""
        private set
    var title: String = ""
        private set
    var immersiveStatusBar: Boolean = false
        private set
    var statusBarWhite: Boolean = false
        private set
    var backButtonStyle: String = ""
        private set
    var backButtonColor: String = ""
    var hideBackButton: Boolean = false
        private set
    var transparentBg: Boolean = false
        private set
    var loadDataWithBaseUrl: Boolean = false
        private set
    var topHeaderColor: Int = Color.WHITE
        private set
    var inWhiteList: Boolean = false
        private set
    private var hideNetworkError: Boolean = false
    private var loadingBackgroundColor: String = ""
    private var path: String = ""

    /**
     * An entry with a leading dot matches only hosts ending in it, so ".studyapp.example" passes
     * "app.studyapp.example" but not "studyapp.example" itself. An entry without a dot matches
     * that exact host or any subdomain of it.
     */
    private val defaultWhiteList = setOf(
        ".sdkhost.example",
        ".corpsite.example",
        "staging.internal-net.example",
        "app.studyapp.example",
        ".studyapp.example",
        "survey.newsportal.example",
        "static.cdnhost.example",
    )
    /**
     * When this is non-empty it replaces defaultWhiteList entirely rather than adding to it.
     */
    private val settingsWhiteList = mutableSetOf<String>()

    /**
     * Keyed by exact host, mapping each query key to its value. A "user_id" value is ignored and
     * replaced by the account's userId when the parameters are appended.
     */
    private val hostParams = mutableMapOf<String, MutableMap<String, String>>(
        "survey.newsportal.example" to mutableMapOf("user_id" to ""),
    )

    private fun loadUrlWhiteListFromSettings() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7688).isSupported) {
            return
        }
        // Empty strings are skipped, so a list of only empty entries leaves the default whitelist
        // in force.
        val urlList = WebViewConfigSettingsAccessor.instance.getAuthList()
        urlList?.let {
            for (i in 0 until it.length()) {
                it?.getString(i)?.takeIf { url -> url.isNotEmpty() }?.let { url ->
                    settingsWhiteList.add(it.getString(i))
                }
            }
        }
    }

    private fun loadHostParamsFromSettings() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7689).isSupported) {
            return
        }
        val serverHostParams: JSONObject? = WebViewConfigSettingsAccessor.instance.getParamsMap()
        // A host from settings replaces the whole map for that host. If settings list the survey
        // host without user_id, no user_id is appended for it.
        serverHostParams?.keys()?.forEach { host ->
            val paramDict = mutableMapOf<String, String>()
            serverHostParams.optJSONObject(host)?.let { param ->
                param.keys()?.forEach { key ->
                    paramDict[key] = param.optString(key)
                }
            }
            hostParams[host] = paramDict
        }
    }

    private fun normalizeColor(color: String): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(color), this, changeQuickRedirect, false, 7697)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        // "FF0000" becomes "#FF0000" and "#fff" stays as it is; an empty string becomes "#".
        return if (color.startsWith("#")) color else "#$color"
    }

    private fun extractHost(url: String): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(url), this, changeQuickRedirect, false, 7696)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        // Both a parse failure and a URL without a host give "", and "" matches no non-empty
        // whitelist entry.
        return runCatching { Uri.parse(url)?.host ?: "" }.getOrDefault("")
    }

    private fun appendHostParams(url: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(url), this, changeQuickRedirect, false, 7684).isSupported) {
            return
        }
        if (url.isEmpty()) {
            return
        }
        // Compares the exact host, so a subdomain of a listed host gets no parameters; a malformed
        // URL leaves url unchanged.
        val host = runCatching { URL(url).host }.getOrNull() ?: return
        if (hostParams.keys.contains(host)) {
            // The survey host carries a trailing "#/" route that must stay after the query
            val newUrl = when (host) {
                "survey.newsportal.example" -> if (url.endsWith("#/")) {
                    url.substring(0, url.length - 2)
                } else {
                    url
                }
                else -> ""
            }.ifEmpty { url }

            val commonQueryParams = hostParams[host]
            val builder = h(newUrl)
            commonQueryParams?.keys?.forEach { key ->
                if (key == "user_id") {
                    // With no account service or no user, user_id is sent as an empty value.
                    builder.a(key, Services.getAccountService()?.userId ?: "")
                } else {
                    builder.a(key, commonQueryParams[key])
                }
            }

            // Written to this.url, not returned; the "#/" suffix is added back for the survey host
            // even when the original URL had none.
            this.url = builder.a()
            this.url +=
                when (host) {
                    "survey.newsportal.example" -> "#/"
                    else -> ""
                }
        }
    }

    override fun parseExtJson(bundle: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(bundle), this, changeQuickRedirect, false, 7685).isSupported) {
            return
        }
        super.parseExtJson(bundle)
        loadUrlWhiteListFromSettings()
        loadHostParamsFromSettings()
        // Every flag below is true only for the exact string "1" (or "white" for the status bar);
        // any other value or a missing key gives false.
        this.url = bundle?.getString("url", "")
            ?: ""
        this.title = bundle?.getString("title", "")
            ?: ""
        this.immersiveStatusBar = bundle?.getString("immersive_status_bar", "0") == "1"
        this.statusBarWhite = bundle?.getString("status_bar_color", "") == "white"
        this.backButtonStyle = bundle?.getString("back_btn_style", "arrow") ?: "arrow"
        this.backButtonColor = bundle?.getString("back_btn_color", "black") ?: "black"
        this.hideBackButton = bundle?.getString("hide_back_btn", "0") == "1"
        @Suppress("UNCHECKED_CAST")
        val queryParams = bundle?.getSerializable("query_params") as? HashMap<String, Any>
        // Must run before the whitelist check and the later passes, since each of those reads the
        // url this one writes.
        queryParams?.let { appendQueryParams(this.url, it) }
        this.hideNetworkError = TextUtils.equals(bundle?.getString("hide_network_error"), "1")
        this.transparentBg = TextUtils.equals(bundle?.getString("transparent_bg"), "1")
        this.loadDataWithBaseUrl =
            TextUtils.equals(bundle?.getString("load_data_with_base_url"), "1")
        this.loadingBackgroundColor =
            normalizeColor(bundle?.getString("loading_background_color", "#FFFFFF") ?: "#FFFFFF")
        val headerTextColor =
            normalizeColor(bundle?.getString("top_header_color", "#FFFFFF") ?: "#FFFFFF")
        this.topHeaderColor =
            runCatching { Color.parseColor(headerTextColor) }.getOrDefault(Color.WHITE)
        if (!this.loadDataWithBaseUrl) {
            // With loadDataWithBaseUrl set, url holds content rather than an address, so path
            // stays "".
            this.path = Uri.parse(url).path ?: ""
        }
        // Checked after query_params are applied but before host and common parameters, so those
        // additions never affect the result.
        this.inWhiteList = checkUrlInWhiteList(this.url)
        appendHostParams(this.url)
        if (!loadDataWithBaseUrl) {
            val urlWithBasicParams = run {
                val builder = StringBuilder(url)
                // The builder is handed to NetUtil.appendCommonParamsWithLevel at Level.L0, and
                // its contents are read back as the base URL.
                NetUtil.appendCommonParamsWithLevel(builder, false, Level.L0)
                val basicUrl = builder.toString()
                h(basicUrl).also {
                    // el_version
                    it.a("el_version", AppUtils.getAppHelper().flavor)
                    // is_ttwebview
                    it.a("is_ttwebview", if (TTWebSdk.isTTWebView()) "1" else "0")
                    // *status_bar_height
                    it.a(
                        "status_bar_height",
                        StatusBarUtil.getStatusBarHeight(AppUtils.getAppHelper().application).toDp()
                    )
                    // app_key
                    it.a("app_key", "YOUR_APP_KEY")
                    // safe_top
                    it.a("safe_top", safePaddingCalculator.calculate())
                    // safe_bottom
                    it.a("safe_bottom", 0)
                    // The debug header parameters are added only in night mode and only when a
                    // debug service supplies JSON.
                    if (AppUtils.getAppHelper().isNightMode()) {
                        Services.getDebugService()?.inputHeaderJson?.let { inputHeaderJson ->
                            val inputParamsMap: Map<String, String>? =
                                Gson().fromJson(inputHeaderJson, HeaderMapTypeToken().type)

                            inputParamsMap?.let { params ->
                                for (entry in params.entries) {
                                    it.a(entry.key, entry.value)
                                }
                            }
                        }
                    }
                }.a()
            }
            // The final URL is whatever QueryFilterEngine returns for the URL with all parameters
            // added.
            url = QueryFilterEngine.inst().filterUrlWithCommonParams(urlWithBasicParams)
        }
    }

    private fun appendQueryParams(url: String, queryParams: HashMap<String, Any>) {
        if (PatchProxy.proxy(
                arrayOf<Any>(url, queryParams),
                this,
                changeQuickRedirect,
                false,
                7693
            ).isSupported
        ) {
            // Reads the url parameter and writes this.url, so the caller passes the current url.
            return
        }
        if (url.isEmpty()) {
            return
        }
        val builder = h(url)
        queryParams.forEach {
            // Null values are dropped and the rest go through toString, so 3 is sent as "3".
            it.value?.let { value ->
                builder.a(it.key, value.toString())
            }
        }
        this.url = builder.a()
    }

    private fun matchesWhiteList(url: String, whiteList: Set<String>): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(url, whiteList), this, changeQuickRedirect, false, 7692)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        // Of other schemes only what the fragment loads itself passes: the HTML of a
        // loadDataWithBaseURL page, and file pages with no ".." to leave their folder; web URLs need
        // a host ending in a listed suffix
        if (!url.startsWith("http", ignoreCase = true)) {
            return loadDataWithBaseUrl || (url.startsWith("file://", ignoreCase = true) && !Uri.decode(url).contains(".."))
        }
        val host = extractHost(url).lowercase()
        return whiteList.any { hostMatches(host, it.lowercase()) }
    }

    private fun hostMatches(host: String, entry: String): Boolean {
        if (entry.isEmpty()) {
            return false
        }
        return if (entry.startsWith(".")) {
            host.endsWith(entry)
        } else {
            // "x.staging.internal-net.example" passes but "evilstaging.internal-net.example" does
            // not, because the match needs a dot boundary.
            host == entry || host.endsWith(".$entry")
        }
    }

    private fun checkUrlInWhiteList(url: String): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(url), this, changeQuickRedirect, false, 7694)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        // A missing debug service gives null, not false, so the whitelist still applies; only an
        // explicit false lets every URL through.
        if (Services.getDebugService()?.enableWebviewWhiteList() == false) {
            return true
        }
        return if (settingsWhiteList.isNotEmpty()) {
            matchesWhiteList(url, settingsWhiteList)
        } else {
            matchesWhiteList(url, defaultWhiteList)
        }
    }

    interface SafePaddingCalculator {
        fun calculate(): Int
    }
}
