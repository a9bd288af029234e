package com.bytedance.ies.xbridge.ui.bridge

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.common.utils.ContextUtils
import com.bytedance.ies.xbridge.method.BaseBridgeMethod
import com.bytedance.ies.xbridge.model.results.VoidResultModel
import com.bytedance.ies.xbridge.ui.model.StyleParams

/**
 * x.configureStatusBar: shows or hides the page's status bar, sets its colour and whether its
 * icons are dark ("dark") or light ("light").
 */
class XConfigureStatusBarMethod : BaseBridgeMethod() {
    override val name: String = "x.configureStatusBar"

    override val access: XBridgeMethod.Access = XBridgeMethod.Access.PROTECT

    override fun provideParamModel() = StyleParams::class.java

    override fun provideResultModel() = VoidResultModel::class.java

    override fun handle(params: BridgeParams, callback: XBridgeMethod.MethodCallback, type: XBridgePlatformType) {
        val styleParams = StyleParams.parse(params)
        if (styleParams == null) {
            // Unparseable style params fail as bad input before any window change.
            sendFailure(callback, -3)
            return
        }
        val activity = ContextUtils.getActivity(resolve(Context::class.java))
        if (activity == null) {
            sendFailure(callback, 0, "context can not convert to activity")
            return
        }
        // The colour is parsed before anything is applied, so a bad colour leaves the bar
        // untouched.
        val color = styleParams.backgroundColor?.let {
            try {
                Color.parseColor(it)
            } catch (e: IllegalArgumentException) {
                sendFailure(callback, -3, "illegal backgroundColor: $it")
                // This returns from handle itself, not just the lambda, so no success follows the
                // failure.
                return
            }
        }
        apply(activity, styleParams, color)
        sendSuccess(callback, VoidResultModel.toMap(VoidResultModel()), "")
    }

    @Suppress("DEPRECATION")
    private fun apply(activity: Activity, styleParams: StyleParams, color: Int?) {
        val window = activity.window
        // A null colour keeps the bar's current colour.
        color?.let { window.statusBarColor = it }
        val decorView = window.decorView
        var flags = decorView.systemUiVisibility
        // Only an explicit false hides the bar. Null or true clears the fullscreen flag and shows
        // it.
        flags = if (styleParams.visible == false) flags or View.SYSTEM_UI_FLAG_FULLSCREEN else flags and View.SYSTEM_UI_FLAG_FULLSCREEN.inv()
        // "dark" means dark icons, hence LIGHT_STATUS_BAR. Any other style leaves the icon flag as
        // it was.
        when (styleParams.style) {
            "dark" -> flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            "light" -> flags = flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        decorView.systemUiVisibility = flags
    }
}
