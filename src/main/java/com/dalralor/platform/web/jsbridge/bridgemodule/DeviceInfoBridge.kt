package com.dalralor.platform.web.jsbridge.bridgemodule

import android.os.Build
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethodSync
import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult
import com.bytedance.sdk.bytebridge.web.context.JsContext
import com.dalralor.foundation.utils.StatusBarUtil
import org.json.JSONObject

/**
 * Bridge module telling a page about the device and the screen it is shown on.
 */
class DeviceInfoBridge {

    @BridgeMethodSync(a = "device.getDeviceInfo")
    fun getDeviceInfo(@BridgeContext callContext: JsContext): BridgeSyncResult {
        // Without an activity the call returns an error result and no data.
        val activity = callContext.activity ?: return BridgeSyncResult.a("activity is null", null)
        val metrics = activity.resources.displayMetrics
        val data = JSONObject()
        data.put("device_brand", Build.BRAND)
        data.put("device_model", Build.MODEL)
        data.put("os_version", Build.VERSION.RELEASE)
        // Sizes are in pixels; the page divides by density to get dp.
        data.put("screen_width", metrics.widthPixels)
        data.put("screen_height", metrics.heightPixels)
        // Converted so the double overload stores it as a JSON number.
        data.put("density", metrics.density.toDouble())
        data.put("status_bar_height", StatusBarUtil.getStatusBarHeight(activity))
        return BridgeSyncResult.a(data)
    }
}
