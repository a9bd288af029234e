/*
 * AppConfig2 is a single shared object that answers every AppInfoProvider query by reading
 * app-wide sources: AppVersionInfo, TeaAgent, the debug and account services, ELApplication and
 * the config objects in this package. Most answers are read fresh on each call, so they follow
 * login, review and environment changes without caching. The debug service's BOE flag, read
 * through isTestEnv, chooses the host in getRegion, the base url in getOsVersion, the string in
 * getSchema and the isNightMode result. The only mutable state is baseUrlSetting, which setBaseUrl
 * writes and getOsVersion reads.
 */
package com.dalralor.entrance.util

import android.app.Activity
import android.app.Application
import android.webkit.CookieManager
import com.ss.android.common.applog.TeaAgent
import com.ss.android.token.TTTokenManager
import com.dalralor.entrance.ELApplication
import com.dalralor.entrance.R
import com.dalralor.entrance.searchresult.utils.UserVipManager
import com.dalralor.entrance.splash.PrivacyManager
import com.dalralor.entrance.splash.SplashActivity
import com.dalralor.foundation.AppUtils
import com.dalralor.foundation.BaseApplication
import com.dalralor.foundation.utils.AppInfoProvider
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.foundation.utils.DeviceIdentity
import com.dalralor.foundation.utils.JsonUtils
import com.dalralor.foundation.utils.PrivacyUrlProvider
import com.dalralor.foundation.utils.ResourceConfig
import com.dalralor.foundation.utils.ShareConfig
import com.dalralor.foundation.utils.StateListener
import com.dalralor.hybrid.settings.InReviewSettingsAccessor
import com.dalralor.hybrid.ttwebview.TTWebViewInitializer
import com.dalralor.platform.network.ApiHttpClient
import com.dalralor.platform.services.Services
import com.dalralor.platform.wschannel.FrontierPushListener

/**
 * App配置提供者
 * 实现应用配置接口，为应用提供必要的配置信息
 */
object AppConfig2 : AppInfoProvider {

    /**
     * This map holds a path list and a host list. It is never changed here, and getManufacturer
     * returns it serialized as JSON.
     */
    private val bypassBoeMap: HashMap<String, List<String>> = hashMapOf(
        "bypass_boe_path_list" to listOf("/service/1/update_token/", "/ws/v2"),
        "bypass_boe_host_list" to listOf(
            "speech.vendor-api.example",
            "p3.img-cdn.example",
            "frontier.staging-env.example",
            "upload.staging-env.example",
            "vuer.staging-internal.example",
            "upload.staging-internal.example"
        )
    )
    /**
     * The result is the package name with ".fileprovider" appended, for example
     * "com.example.app.fileprovider". It needs the ELApplication instance to already exist.
     */
    override fun getProcessName(): String {
        return "${ELApplication.getInstance().packageName}.fileprovider"
    }

    override fun getLanguage(): String {
        return "local_test"
    }

    override fun getChannel(): String {
        return AppVersionInfo.getVersionName()?: ""
    }

    /**
     * Returns an empty string while TeaAgent has no server device id, so callers never receive
     * null.
     */
    override fun getAccessToken(): String {
        return TeaAgent.getServerDeviceId() ?: ""
    }

    override val application: Application
        get() = BaseApplication.getInstance()

    override fun getRegion(): String {
        return if (isTestEnv()) "staging.study-app.example" else "www.study-app.example"
    }

    override fun getLogger(): PrivacyUrlProvider {
        return PrivacyConfig.getAgreementLinks()
    }

    override fun getCache(): DeviceIdentity {
        return SdkCredentialsProvider.getCredentials()
    }

    override fun getLaunchActivity(): Class<out Activity> {
        return SplashActivity::class.java
    }

    override fun getStorage(): ResourceConfig {
        return ImageConfig.getImageConfig()
    }

    override fun getBaseUrl(): String {
        return ContextUtils.getAppResources().getString(R.string.app_name)
    }

    override val appKey: String
        get() = AppVersionInfo.getChannel() ?: ""

    /**
     * switch is a nullable login flag, so comparing it to true treats both "no account service"
     * and "logged out" as 0. The result is 1 only for a logged-in VIP user.
     */
    override fun getAid(): Int {
        return if (switch == true){
            if (UserVipManager.isVip) 1 else 0
        }else 0
    }

    override val envType: Int
        get() = AppVersionInfo.getSsVersionCode()

    override fun getRefreshToken(): String {
        return TeaAgent.getInstallId() ?: ""
    }

    // 依次尝试：Cookie 中的 sessionid、X-TT-Token 的片段、session key
    private fun getSessionId(): String {
        try {
            // The cookie is looked up for the base url that getOsVersion builds. If no cookie
            // exists, the method returns "" at once and skips the token and session key fallbacks
            // below.
            val cookies = CookieManager.getInstance().getCookie(AppUtils.getAppHelper().getOsVersion())?: return ""
            // Only the name part is trimmed. For "a=1; sessionid=abc" the result is "abc", and a
            // value that contains '=' is cut at its first '='. Any exception falls through to the
            // token path.
            cookies.split(";").forEach { pair ->
                val param = pair.split("=")
                if (param.size > 1 && param[0].trim() == "sessionid") {
                    return param[1]
                }
            }
        }catch (e: Exception){
        }
        var sessionId = TTTokenManager.getXTTToken()
        // The token must be at least 34 characters long. For a 40-character token, this drops the
        // first 2 characters and keeps the next 32.
        if (!sessionId.isNullOrEmpty() && sessionId.length>=34){
            return sessionId.substring(2, 34)
        }else{
            return TeaAgent.getSessionKey()?: ""
        }
    }

    override fun getHost(): String {
        return "xxy"
    }

    /**
     * The session id is recomputed on every call, so it reflects the current cookie and token.
     */
    override fun getAppName(): String {
        return getSessionId()
    }

    override fun isDebug(): Boolean {
        return TTWebViewInitializer.isTtWebView()
    }

    override fun getManufacturer(): String {
        // The JSON has the keys bypass_boe_path_list and bypass_boe_host_list. Their order follows
        // HashMap iteration order.
        return JsonUtils.toJsonString(bypassBoeMap)
    }

    override fun getPreferences(): Any? {
        return PrivacyManager.readPrivacyDialogFlag()
    }

    override fun getBuildNumber(): Int {
        return AppVersionInfo.getUpdateVersionCode()
    }

    /**
     * Returns false when there is no debug service.
     */
    override fun isOverseas(): Boolean {
        val debugService = Services.getDebugService()
        return debugService?.isPPEMode == true
    }

    /**
     * The result is true only when the app is in review, the review channels include appKey and
     * the review scenes include scene. A null channel or scene list gives false, as does any call
     * made while the app is not in review.
     */
    override fun hasFeature(scene: String): Boolean {
        val channel = this.appKey
        if (InReviewSettingsAccessor.instance.isInReview()) {
            val channels = InReviewSettingsAccessor.instance.getChannels() ?: return false
            if (!channels.contains(channel)) return false
            val scenes = InReviewSettingsAccessor.instance.getScenes() ?: return false
            if (!scenes.contains(scene)) return false
            return true
        }
        return false
    }

    override fun getExtra(): Any {
        return FrontierPushListener
    }

    override fun isTestEnv(): Boolean {
        val debugService = Services.getDebugService()
        // Returns false when there is no debug service, so builds without one always use the
        // production host.
        return debugService?.isBoeMode ?: false
    }

    /**
     * Returns null when no account service is registered. getAid treats that the same as false.
     */
    override val switch: Boolean?
        get() = Services.getAccountService()?.isLogin

    /**
     * Callers pass this on as the app id (aid), the number the app's scheme and share key carry.
     */
    override fun getLogLevel(): Int {
        return 199563
    }

    /**
     * The server base url set from outside (the host of a run on this machine); null keeps the
     * app's own host.
     */
    @Volatile
    private var baseUrlSetting: String? = null

    @JvmStatic
    fun setBaseUrl(baseUrl: String?) {
        baseUrlSetting = baseUrl
    }

    override fun getOsVersion(): String {
        // Follows the test-environment switch through getRegion, unless a base url was set.
        return baseUrlSetting ?: ("https://" + getRegion())
    }

    override fun getAppVersion() : String {
        val debugService = Services.getDebugService()
        // Returns "" when there is no debug service or its tTEnv is null.
        return debugService?.tTEnv ?: ""
    }

    override fun getNetworkUtil(): com.bytedance.common.utility.k {
        return ApiHttpClient
    }

    override fun isNightMode(): Boolean {
        // True in the BOE test environment or whenever the channel marks a developer build.
        return (isTestEnv() || isDevMode)
    }

    /**
     * Dev mode means the channel from AppVersionInfo equals "local_test", the value of
     * getLanguage. For example, channel "local_test" gives true.
     */
    override val isDevMode: Boolean
        get() = this.appKey == this.getLanguage()

    override val deviceId: String
        get() = "easy_learning_android"

    override fun getListeners(): List<StateListener> {
        return ELApplication.getInstance().getInitListeners()
    }

    override val flavor: String
        get() = AppVersionInfo.getSsVersionName() ?: ""

    override fun getReleaseBuild(): String {
        return AppVersionInfo.getReleaseBuild()
    }

    override fun getUserId(): String {
        val accountService = Services.getAccountService()
        return accountService?.userId ?: ""
    }

    override fun getThemeRes() : Int {
        return R.drawable.platform_ic_launcher_drawable
    }

    override fun getVersionCode(): Int {
        return AppVersionInfo.getVersionCode()
    }

    override fun getHttpClient(): ShareConfig {
        return ShareConfigProvider.getShareConfig()
    }

    override fun getSchema(): String {
        // Chooses between two fixed strings by isTestEnv. They are returned unchanged, with no
        // decoding here.
        return if (isTestEnv()) {
            "r4hIfJchCqusl89eKlAqAjKR9+8higVtVcJy4hhqW2hIaG2G+vt4efUcf78J2WPAZ7Vd38vnPhynd8TWeLpzRYAfM2cSQiH0/1UlUhjj8TAvLlKzivJhOeUyvuS62tAw8FFjTI5rZNhbgL7DkBPt+qIXe+x7mAbXoBTFCG4mnQHKLsY1e7C/2/5bYk7dWRBpeNAIhzkADDlLO8Rla15fUX7ZqJBGhQ8iNu14ZXcmLUnOuIKrgHC0Opyj19NfKMKo3iPzcsahMYzsA0oxso6D2UXfnwsFk37YXjn/GjwDzYz7T00D"
        } else {
            "ySRZs/2rT2QaV4bkS/6UK4+4QdcmIjk5NKbjhTRnr+pmUOpc4q0w8BIA5ePzUoLIw7Zg55OyivoOA+Ry7KiGb5uVrOvct+Zh/EYw3cHsRqfgD9cakqxx/dxGq/7qSHgKtIAYVKIxLc3ga98zCeA/O4kNnZ3/Zqm4+SvshQ2QEDkcICdIE68kiEI1zIpjO0VSKJWPWFhCWVUXPrtkbhcwcxxQiVfXq7otvyycFX4GdXLauwpg7pJRzdKxYOY460/0eZq2kL9o1nDDMROEJSHHEPR/61fD1v1M2PS6zgRE+tSwDTxA"
        }
    }
}
