/*
 * Exposes page actions to web page scripts through bridge-annotated methods. These actions are
 * closing the hosting activity, running a login flow and returning its outcome, opening a URL
 * through the router, and running a page controller for back handling. registerBus puts the module
 * on the message bus and onRelease takes it off again. The page controller is optional state
 * supplied through setPageController.
 */
package com.dalralor.platform.web.jsbridge.bridgemodule

import android.app.Activity
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethodAsync
import com.bytedance.sdk.bridge.annotation.BridgeMethodSync
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bytebridge.base.result.AbsBridgeAsyncResult
import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import com.bytedance.sdk.bytebridge.web.context.JsContext
import com.ss.android.messagebus.BusProvider
import com.dalralor.platform.base.arch.AbsBaseActivity
import com.dalralor.platform.router.loader.RouteNavigator
import com.dalralor.platform.services.LoginResult
import com.dalralor.platform.services.Services
import com.dalralor.platform.utils.safeLaunch
import com.dalralor.platform.web.jsbridge.PageController
import com.dalralor.platform.web.jsbridge.WeChatHelper
import org.json.JSONObject

class PageBridgeModule : WebViewLifecycle {
    /**
     * Stays null until setPageController is called, so setupBackPress must tolerate its absence.
     */
    private var pageController: PageController? = null

    override fun onRelease() {
        BusProvider.unregister(this)
    }

    /**
     * Registers this module on the message bus.
     */
    fun registerBus() {
        BusProvider.register(this)
    }

    /**
     * Returns false rather than throwing when the call context has no activity, which lets close
     * report an error result to the page.
     */
    private fun finishActivity(activity: Activity?): Boolean {
        if (activity == null) {
            return false
        }
        activity.finish()
        return true
    }

    @BridgeMethodSync(a = "view.close")
    fun close(@BridgeContext callContext: JsContext): BridgeSyncResult {
        val activity = callContext.activity
        return if (finishActivity(activity)) BridgeSyncResult.a(null, "success") else BridgeSyncResult.a("error", null)
    }

    @BridgeMethodAsync(a = "view.loginWithCallback", b = "public")
    fun login(@BridgeContext callContext: JsContext): AbsBridgeAsyncResult {
        return object : AbsBridgeAsyncResult() {
            override fun invoke() {
                // The safe cast treats an activity of any other type the same as a missing one, so
                // both paths end in the empty-activity error callback.
                val activity = callContext.getActivity() as? AbsBaseActivity
                if (activity == null) {
                    WeChatHelper.callbackEmptyActivityError(callContext)
                    return
                }
                // The login flow runs in the activity's lifecycle scope and waits for the login
                // screen's result before calling back.
                activity.lifecycleScope.safeLaunch {
                    // A missing account service, result or extra collapses the chain to null,
                    // which sends the error callback below.
                    val activityResult = Services.getAccountService()?.gotoLoginForResult(activity, 1000)
                    val result = activityResult?.data?.getParcelableExtra<LoginResult>("key_login_result")

                    if (result != null) {
                        // Only the code and login flag of the result are passed back to the page.
                        val jo = JSONObject()
                        jo.put("code", result.code)
                        jo.put("is_login", result.isLogin)
                        callContext.callback(BridgeSyncResult.a(jo))
                    } else {
                        callContext.callback(BridgeSyncResult.a("error", null))
                    }
                }
            }
        }
    }

    @BridgeMethodSync(a = "view.onClickBackEvent")
    fun onClickBackEvent(@BridgeContext callContext: JsContext): BridgeSyncResult {
        JsBridge.a("view.onClickBackEvent", "public")
        return BridgeSyncResult.a(null, "success")
    }

    @BridgeMethodSync(a = "view.setupBackPress")
    fun setupBackPress(@BridgeContext callContext: JsContext): BridgeSyncResult {
        // Does nothing when no controller has been set, yet still reports success.
        pageController?.execute()
        return BridgeSyncResult.a(null, "success")
    }

    fun setPageController(bridgePageController: PageController) {
        this.pageController = bridgePageController
    }

    @BridgeMethodSync(a = "view.open")
    fun open(@BridgeContext callContext: JsContext, @BridgeParam(a = "url") openUrl: String): BridgeSyncResult {
        val activity = callContext.activity
        // The activity from the context is passed through unchanged, even if it is null.
        RouteNavigator.openWithOptions(activity, openUrl)
        return BridgeSyncResult.a(null, "success")
    }
}
