package com.bytedance.ies.xbridge.system.bridge

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.model.results.VoidResultModel
import com.bytedance.ies.xbridge.system.method.VibrateMethod
import com.bytedance.ies.xbridge.system.model.VibrateParams

/**
 * x.vibrate: vibrates the device for the given milliseconds, as strong as the style asks.
 */
class XVibrateMethod : VibrateMethod() {

    override fun handleVibrate(params: VibrateParams?, callback: VibrateCallback, type: XBridgePlatformType) {
        val context = resolve(Context::class.java)
        if (context == null || params == null) {
            callback.onFailure(0, "Context not provided in host")
            return
        }
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        if (vibrator == null || !vibrator.hasVibrator()) {
            callback.onFailure(0, "no vibrator")
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val amplitude = when (params.style) {
                "weak" -> 60
                "strong" -> 255
                "medium" -> 150
                else -> VibrationEffect.DEFAULT_AMPLITUDE
            }
            if (params.duration <= 0) {
                callback.onFailure(0, "invalid duration")
                return
            }
            vibrator.vibrate(VibrationEffect.createOneShot(params.duration, amplitude))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(params.duration)
        }
        callback.onSuccess(VoidResultModel(), "")
    }
}
