package com.bytedance.ies.xbridge.system.bridge

import android.content.Context
import android.view.WindowManager
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.common.utils.ContextUtils
import com.bytedance.ies.xbridge.model.results.VoidResultModel
import com.bytedance.ies.xbridge.system.method.AllowCaptureScreenMethod
import com.bytedance.ies.xbridge.system.model.CaptureScreenParams

/**
 * x.allowCaptureScreen: allows or forbids screenshots of the page's window (the window's secure flag).
 */
class XAllowCaptureScreenMethod : AllowCaptureScreenMethod() {

    override fun handleCaptureScreen(params: CaptureScreenParams?, callback: CaptureScreenCallback, type: XBridgePlatformType) {
        // Parsing gives null when enable is missing or not a boolean, so this is reported as bad
        // input (-3).
        if (params == null) {
            callback.onFailure(-3, "enable is not a boolean")
            return
        }
        val activity = ContextUtils.getActivity(resolve(Context::class.java))
        if (activity == null) {
            callback.onFailure(0, "context can not convert to activity")
            return
        }
        // Window flags are changed on the UI thread, and success is reported only after the flag
        // is set.
        activity.runOnUiThread {
            // True clears FLAG_SECURE so screenshots are allowed. False adds it to block them.
            if (params.enable) {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            } else {
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
            callback.onSuccess(VoidResultModel())
        }
    }
}
