/*
 * Exposes app functions to web pages through a JS bridge: login state, login and logout,
 * swipe-back control, common request parameters, app and device info, toasts, event logging, the
 * share panel, alert dialogs and payment. Each bridge method takes the caller's JsContext and
 * either returns a BridgeSyncResult at once or returns an AbsBridgeAsyncResult whose invoke
 * answers later through callContext.callback. Login and pay share loginCallbacks: each adds a
 * closure before opening the login screen, and loginStatusChange runs every stored closure when a
 * LoginStatusChangeEvent arrives on the message bus. Each async result's destroy removes its own
 * closure, and constructing the instance is what subscribes it to those bus events.
 */
package com.dalralor.platform.web.jsbridge.bridgemodule

import android.app.AlertDialog
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import com.bytedance.bdinstall.Level
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethodAsync
import com.bytedance.sdk.bridge.annotation.BridgeMethodSync
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bytebridge.base.result.AbsBridgeAsyncResult
import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult
import com.bytedance.sdk.bytebridge.web.context.JsContext
import com.renrazo.toast.ToastUtils
import com.renrazo.uikit.swipeback.SwipeBackManager
import com.ss.android.common.applog.NetUtil
import com.ss.android.common.applog.TeaAgent
import com.ss.android.messagebus.BusProvider
import com.ss.android.messagebus.Subscriber
import com.ss.android.token.TTTokenManager
import com.dalralor.foundation.AppUtils
import com.dalralor.foundation.utils.GsonUtils
import com.dalralor.platform.R
import com.dalralor.platform.event.LoginStatusChangeEvent
import com.dalralor.platform.services.Services
import com.dalralor.platform.utils.CommonLogEventHelper
import com.dalralor.platform.web.jsbridge.SyncResultFactory
import com.dalralor.platform.web.jsbridge.WeChatHelper
import com.dalralor.share.ShareDialogHelper
import org.json.JSONObject

class AppBridgeModule {

    /**
     * Pending login listeners, one per login or pay call that sent the user to the login screen.
     * An entry stays until its async result's destroy removes it, so a single login event reaches
     * every call still registered, and a registered call is notified again on later events.
     */
    private val loginCallbacks: MutableList<(Boolean) -> Unit> = mutableListOf()

    init {
        // Registering in the constructor lets loginStatusChange receive LoginStatusChangeEvent
        // from the bus for as long as this instance is registered.
        BusProvider.register(this)
    }

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    @BridgeMethodAsync(a = "app.checkLoginStatus", b = "protected")
    fun checkLoginStatus(@BridgeContext callContext: JsContext): AbsBridgeAsyncResult {
        return object : AbsBridgeAsyncResult() {
            override fun invoke() {
                val data = GsonUtils.parseJsonObject("")
                data.put("ret", "JSB_SUCCESS")
                // is_login is 1 only when the account service exists and reports logged in; a
                // missing service yields 0.
                data.put("is_login", if (Services.getAccountService()?.isLogin == true) 1 else 0)
                callContext.callback(BridgeSyncResult.a(data))
            }
        }
    }

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    @BridgeMethodAsync(a = "app.login", b = "protected")
    fun login(@BridgeContext callContext: JsContext): AbsBridgeAsyncResult {
        // The closure is created once per call and captured by both invoke, which adds it, and
        // destroy, which removes that same reference, so removal matches the exact entry added.
        val loginCallback: (Boolean) -> Unit = { isLogin ->
            notifyLoginStatus(callContext, isLogin)
        }
        return object : AbsBridgeAsyncResult() {
            override fun invoke() {
                val activity = callContext.activity
                // Without an activity the login screen cannot be opened, so the error is reported
                // and no listener is registered.
                if (activity == null) {
                    WeChatHelper.callbackEmptyActivityError(callContext)
                    return
                }
                // The listener is added before gotoLogin so the event raised by the login flow
                // finds it; the JS side gets its answer only through notifyLoginStatus when that
                // event arrives.
                loginCallbacks.add(loginCallback)
                Services.getAccountService()?.gotoLogin(activity)
            }

            override fun destroy() {
                loginCallbacks.remove(loginCallback)
            }
        }
    }

    @Subscriber
    fun loginStatusChange(loginStatus: LoginStatusChangeEvent) {
        // Runs every pending closure with the new state: a login call answers with code 1 and
        // is_login, while a pay call reloads its WebView.
        loginCallbacks.forEach { it.invoke(loginStatus.isLogin) }
    }

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    @BridgeMethodAsync(a = "app.logout", b = "protected")
    fun logout(@BridgeContext callContext: JsContext): AbsBridgeAsyncResult {
        return object : AbsBridgeAsyncResult() {
            override fun invoke() {
                // When logged in, only the logout is started and this method sends no callback
                // itself; when not logged in, the JS side is answered at once.
                if (Services.getAccountService()?.isLogin == true) {
                    Services.getAccountService()?.logout("user_logout")
                } else {
                    callContext.callback(BridgeSyncResult.a(null))
                }
            }
        }
    }

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    @BridgeMethodSync(a = "app.setSwipeDisabled", b = "protected")
    fun setSwipeDisable(@BridgeContext callContext: JsContext): BridgeSyncResult {
        // The inner return leaves setSwipeDisable directly with the success result, so the elvis
        // branch is reached only when activity is null.
        return callContext.activity?.let {
            SwipeBackManager.disableSwipeBack(it)
            return BridgeSyncResult.a(null, "success")
        } ?: BridgeSyncResult.a("activity is null", null)
    }

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    @BridgeMethodSync(a = "app.setSwipeEnabled", b = "protected")
    fun setSwipeEnable(@BridgeContext callContext: JsContext): BridgeSyncResult {
        // Same shape as setSwipeDisable: success from inside let, the "activity is null" error
        // only when no activity is attached.
        return callContext.activity?.let {
            SwipeBackManager.enableSwipeBack(it)
            return BridgeSyncResult.a(null, "success")
        } ?: BridgeSyncResult.a("activity is null", null)
    }

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    @BridgeMethodSync(a = "app.getCommonParams", b = "protected")
    fun getCommonParams(@BridgeContext bridgeContext: JsContext): BridgeSyncResult {
        val commonParams = JSONObject()
        val bdMap = hashMapOf<String, String>()
        // NetUtil fills bdMap in place; every entry is then copied into the JSON result, so the
        // result has exactly the keys the map received.
        NetUtil.putCommonParamsWithLevel(bdMap, false, Level.L0)
        bdMap.entries.forEach {
            commonParams.put(it.key, it.value)
        }
        return BridgeSyncResult.a(commonParams)
    }

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    @BridgeMethodSync(a = "app.getAppInfo", b = "protected")
    fun getAppInfo(@BridgeContext bridgeContext: JsContext): BridgeSyncResult {
        val data = JSONObject()
        data.put("device_id", TeaAgent.getServerDeviceId())
        // uid, access_token and x_tt_version fall back to empty strings when their source is null,
        // so those keys are always present in the result.
        data.put("uid", Services.getAccountService()?.userId ?: "")
        data.put("channel", AppUtils.getAppHelper().appKey)
        data.put("version_name", AppUtils.getAppHelper().flavor)
        data.put("net_type", NetworkUtils.getNetworkAccessType(bridgeContext.activity))
        data.put("aid", AppUtils.getAppHelper().getLogLevel())
        data.put("access_token", TTTokenManager.getXTTToken() ?: "")
        data.put("x_tt_version", Services.getAccountService()?.tTTokenVersion ?: "")
        data.put("os", "Android")
        data.put("os_version", Build.VERSION.RELEASE)
        data.put("device_type", Build.MODEL)
        data.put("device_brand", Build.BRAND)
        data.put("device_platform", "android")
        data.put("el_app_version", AppUtils.getAppHelper().flavor)
        // The x-use-ppe and x-use-boe flags are written as the strings "1" or "0", not as
        // booleans.
        data.put("x-use-ppe", if (AppUtils.getAppHelper().isOverseas()) "1" else "0")
        data.put("x-use-boe", if (AppUtils.getAppHelper().isTestEnv()) "1" else "0")
        data.put("x-tt-env", AppUtils.getAppHelper().getAppVersion())
        return BridgeSyncResult.a(data)
    }

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    @BridgeMethodSync(a = "app.toast", b = "protected")
    fun toast(@BridgeContext callContext: JsContext, @BridgeParam(a = "text", h = true) text: String): BridgeSyncResult {
        // TextUtils.isEmpty is true for both null and zero-length text, so either is rejected
        // before the activity is checked.
        if (TextUtils.isEmpty(text)) {
            return BridgeSyncResult.a("text can not be null", null)
        }
        if (callContext.activity == null) {
            return BridgeSyncResult.a("activity is null", null)
        }
        ToastUtils.showToast(callContext.activity, text)
        return BridgeSyncResult.a(null)
    }

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    @BridgeMethodSync(a = "app.sendLogV3", b = "protected")
    fun sendLogV3(@BridgeContext callContext: JsContext, @BridgeParam(a = "event") event: String,
                  @BridgeParam(a = "params") params: JSONObject): BridgeSyncResult {
        // An attached activity is required before the event name and params are handed to
        // CommonLogEventHelper.
        if (callContext.activity == null) {
            return BridgeSyncResult.a("error", null)
        }
        CommonLogEventHelper.sendEvent(event, params)
        return BridgeSyncResult.a(null, "success")
    }

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    @BridgeMethodSync(a = "app.showSharePanel", b = "protected")
    fun showSharePanel(@BridgeContext callContext: JsContext, @BridgeParam(a = "title") title: String,
                       @BridgeParam(a = "desc") desc: String, @BridgeParam(a = "url") url: String): BridgeSyncResult {
        // As in the swipe methods, the inner return yields success and the elvis branch covers
        // only a missing activity; the helper receives its arguments in the order url, title,
        // desc.
        return callContext.activity?.let {
            ShareDialogHelper.showSharePanel(it, url, title, desc)
            return BridgeSyncResult.a(null, "success")
        } ?: BridgeSyncResult.a("error", null)
    }

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    @BridgeMethodAsync(a = "app.alert", b = "protected")
    fun alert(@BridgeContext callContext: JsContext, @BridgeParam(a = "title") title: String,
              @BridgeParam(a = "message") message: String, @BridgeParam(a = "confirm_text") confirmText: String,
              @BridgeParam(a = "cancel_text") cancelText: String): AbsBridgeAsyncResult {
        return object : AbsBridgeAsyncResult() {
            override fun invoke() {
                // The early check answers with an error and an empty JSON object, so the let below
                // runs only when an activity is present.
                if (callContext.activity == null) {
                    callContext.callback(BridgeSyncResult.a("Activity is null", JSONObject()))
                    return
                }
                callContext.activity?.let {
                    // The dialog uses the alert_dialog style; title and message are set only when
                    // non-empty, so blank values give a dialog without them.
                    val builder = AlertDialog.Builder(it, R.style.alert_dialog)
                    if (!TextUtils.isEmpty(title)) {
                        builder.setTitle(title)
                    }
                    if (!TextUtils.isEmpty(message)) {
                        builder.setMessage(message)
                    }
                    // Each way of closing the dialog maps to one code sent back to the page: the
                    // cancel button gives 0 and the confirm button gives 1.
                    builder.setNegativeButton(cancelText) { _, _ ->
                        callContext.callback(SyncResultFactory.buildSyncResult(0))
                    }
                    builder.setPositiveButton(confirmText) { _, _ ->
                        callContext.callback(SyncResultFactory.buildSyncResult(1))
                    }
                    builder.setOnCancelListener {
                        // 弹窗被取消（返回键或点击弹窗外）时返回 -1
                        callContext.callback(SyncResultFactory.buildSyncResult(-1))
                    }
                    builder.show()
                }
            }
        }
    }

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    @BridgeMethodAsync(a = "app.pay", b = "protected")
    fun pay(@BridgeContext callContext: JsContext, @BridgeParam(a = "product_id") productId: String,
            @BridgeParam(a = "product_price") productPrice: String, @BridgeParam(a = "enter_from") enterFrom: String,
            @BridgeParam(a = "from_source") fromSource: String, @BridgeParam(a = "is_first_order") isFirstOrder: String,
            @BridgeParam(a = "event_params") eventParams: JSONObject?): AbsBridgeAsyncResult {
        // Unlike login, the pending-login closure here reloads the WebView, so a page that
        // requested payment while logged out is refreshed after the login event instead of
        // receiving a callback.
        val loginCallback: (Boolean) -> Unit = { isLogin ->
            reloadWebView(callContext, isLogin)
        }

        return object : AbsBridgeAsyncResult() {
            override fun invoke() {
                val activity = callContext.activity
                if (activity == null) {
                    WeChatHelper.callbackEmptyActivityError(callContext)
                    return
                }
                // Logged-in users go straight to payment, and the doPay result code is sent back
                // wrapped as resultCode in a JSON object; if the pay service is null, no callback
                // is made.
                if (Services.getAccountService()?.isLogin == true) {
                    Services.getPayService()?.doPay(activity, productId, productPrice, enterFrom, fromSource, isFirstOrder, eventParams ?: JSONObject()) { resultCode ->
                        val data = JSONObject()
                        data.put("resultCode", resultCode)
                        callContext.callback(BridgeSyncResult.a(data))
                    }
                } else {
                    // Logged-out users are sent to login with enter_from in the bundle; this
                    // method does not start the payment after login, only the reload follows.
                    loginCallbacks.add(loginCallback)
                    val bundle = Bundle().also { bundle ->
                        bundle.putString("enter_from", enterFrom)
                    }
                    Services.getAccountService()?.gotoLogin(activity, bundle)
                }
            }

            override fun destroy() {
                loginCallbacks.remove(loginCallback)
            }
        }
    }

    /**
     * Answers a pending login call, for example an event with isLogin false produces code 1 and
     * is_login 0.
     */
    private fun notifyLoginStatus(callContext: JsContext, isLogin: Boolean) {
        val data = JSONObject()
        data.put("code", 1)
        data.put("is_login", if (isLogin) 1 else 0)
        callContext.callback(BridgeSyncResult.a(data))
    }

    private fun reloadWebView(callContext: JsContext, isLogin: Boolean) {
        // Reloads the page when the context has a WebView; the isLogin argument is not read.
        callContext.webView?.reload()
    }


}
