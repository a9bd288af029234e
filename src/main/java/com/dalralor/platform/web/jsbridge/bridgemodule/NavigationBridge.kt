package com.dalralor.platform.web.jsbridge.bridgemodule

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethodSync
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult
import com.bytedance.sdk.bytebridge.web.context.JsContext
import com.ss.android.common.util.ToolUtils
import com.dalralor.foundation.utils.AppManager
import com.dalralor.hybrid.settings.AdSettingsAccessor
import com.dalralor.platform.praisedialog.PraiseActions
import com.dalralor.platform.router.loader.RouteNavigator
import com.dalralor.platform.utils.CommonLogEventHelper
import com.dalralor.platform.web.b.openSystemBrowser
import com.dalralor.platform.web.jsbridge.WeChatHelper
import org.json.JSONObject

/**
 * Bridge module for going back and opening other apps.
 */
class NavigationBridge {
    @BridgeMethodSync(a = "view.back", b = "public")
    fun viewBack(@BridgeContext callContext: JsContext): BridgeSyncResult {
        // Without an activity nothing can go back, so an error result is returned instead.
        val activity = callContext.activity
        if (activity != null) {
            activity.onBackPressed()
            return BridgeSyncResult.a(null as JSONObject?)
        }
        return BridgeSyncResult.a("Activity is null", null)
    }

    @BridgeMethodSync(a = "app.openApp", b = "public")
    fun openApp(
        @BridgeContext callContext: JsContext,
        @BridgeParam(a = "url") openUrl: String,
        @BridgeParam(a = "download") downloadString: String,
        @BridgeParam(a = "page_name") pageName: String?
    ): BridgeSyncResult {
        // An empty url is rejected before an activity is needed.
        if (TextUtils.isEmpty(openUrl)) {
            return BridgeSyncResult.a("url is null", null)
        }
        val scheme = Uri.parse(openUrl)
        val intent = Intent("android.intent.action.VIEW")
        intent.data = scheme
        // NEW_TASK is set because startActivity below may be asked to open another app's activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val activity = callContext.activity
        if (activity != null) {
            if ("weixin://" == openUrl) {
                if (WeChatHelper.isWeChatInstalled(activity)) {
                    AppManager.launchApp(activity, "com.tencent.mm")
                    return BridgeSyncResult.a(null as JSONObject?)
                }
            } else if (openUrl.startsWith("elschema199563://")) {
                RouteNavigator.openWithOptions(activity, openUrl)
            } else if (ToolUtils.isInstalledApp(activity, intent)) {
                reportFinalPage(pageName, "")
                activity.startActivity(intent)
                return BridgeSyncResult.a(null as JSONObject?)
            } else {
                if (TextUtils.isEmpty(downloadString)) {
                    return BridgeSyncResult.a("app not install", null)
                }
                // Malformed download JSON throws JSONException out of this method; it is not
                // caught here.
                val downloadJsonObject = JSONObject(downloadString)
                // optString yields "" for a missing key, so, for example, {"packageName":"a.b"}
                // leaves downloadPageUrl as "".
                val packageName = downloadJsonObject.optString("packageName", "")
                val downloadPageUrl = downloadJsonObject.optString("downloadPageUrl", "")
                // Ad settings decide the fallback: when no download is needed, the download page
                // opens in the system browser; otherwise packageName goes to PraiseActions. With
                // {"packageName":"a.b"}, the first case returns "downloadPageUrl is null" and the
                // second calls praiseApp("a.b").
                if (!AdSettingsAccessor.instance.isNeedDownload()) {
                    if (TextUtils.isEmpty(downloadPageUrl)) {
                        return BridgeSyncResult.a("downloadPageUrl is null", null)
                    }
                    reportFinalPage(pageName, "")
                    activity.openSystemBrowser(downloadPageUrl)
                } else {
                    if (TextUtils.isEmpty(packageName)) {
                        return BridgeSyncResult.a("packageName is null", null)
                    }
                    reportFinalPage(pageName, "")
                    PraiseActions.praiseApp(packageName)
                }
            }
            return BridgeSyncResult.a(null, "success")
        }
        return BridgeSyncResult.a("Activity is null", null)
    }

    /**
     * Logs only when pageName is non-null (an empty name is still logged); every caller here
     * passes "" as the final page, and any Throwable is swallowed so logging never fails the
     * bridge call.
     */
    private fun reportFinalPage(pageName: String?, finalPageName: String) {
        if (pageName != null) {
            try {
                val params = JSONObject()
                params.put("final_page", finalPageName)
                CommonLogEventHelper.logEnterPage(pageName, params)
            } catch (th: Throwable) {
                // ignore
            }
        }
    }
}
