/*
 * A process-wide singleton that follows device rotation with an OrientationEventListener and, when
 * orientationMode is 2, sets the activity's requested orientation to match. enable stores a weak
 * reference to the activity and turns the listener on. The listener is built once, from the first
 * enabled activity's context. Each rotation event goes to handleRotation. That method reports the
 * raw degrees to the callback, maps them to one of four orientations and applies the result only
 * when it differs from currentOrientation. Once the activity is finishing, destroyed or collected,
 * the listener disables itself until enable is called again.
 */
package com.android.ttcjpaysdk.integrated.counter.helper

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.OrientationEventListener
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import java.lang.ref.WeakReference
import kotlin.jvm.JvmStatic

class ScreenOrientationManager {
    interface OrientationCallback {
        fun onRotationChanged(rotation: Int)
        fun onOrientationApplied(orientation: Int)
    }

    /**
     * Gets every raw rotation value, plus each orientation that is actually applied to the
     * activity.
     */
    var callback: OrientationCallback? = null
    
    // Configuration: the orientation follows the sensor only in mode 2
    var orientationMode: Int = 0
    
    // State
    var currentOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        private set
    
    /**
     * A weak reference, so this long-lived singleton does not keep the activity alive.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var orientationListener: OrientationEventListener? = null

    companion object {
        /**
         * Created eagerly when the companion loads; every caller shares this one instance and its
         * state.
         */
        private val instance = ScreenOrientationManager()

        @JvmStatic
        fun getInstance(): ScreenOrientationManager = instance
    }

    private fun initOrientationListener() {
        // If the activity has been collected, no listener is created, and the enable call that
        // follows acts on null.
        val context = activityRef?.get() ?: return
        orientationListener = object : OrientationEventListener(context) {
            override fun onOrientationChanged(rotation: Int) {
                handleRotation(rotation)
            }
        }
    }

    fun enable(activity: Activity) {
        activityRef = WeakReference(activity)
        // Later enable calls reuse the existing listener but point activityRef at the new
        // activity.
        if (orientationListener == null) {
            initOrientationListener()
        }
        orientationListener?.enable()
    }

    private fun handleRotation(rotation: Int) {
        val activity = activityRef?.get()
        // Disabling here stops further events until enable is called again.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            orientationListener?.disable()
            return
        }
        // The raw rotation is reported before the mode check, so the callback fires in every mode.
        callback?.onRotationChanged(rotation)

        // Every mode other than 2 stops here and leaves orientation unchanged.
        if (orientationMode != 2) return

        // Degree buckets: for example, 30 or 350 gives portrait, 90 gives reverse landscape, 180
        // gives reverse portrait and 270 gives landscape.
        when (rotation) {
            in 0..45, in 316..Int.MAX_VALUE -> {
                if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    // The listener is disabled once the activity is gone or finishing, so nothing
                    // is applied and the callback does not fire then.
                    activityRef?.get()?.let {
                        it.requestedOrientation = currentOrientation
                        callback?.onOrientationApplied(currentOrientation)
                    }
                }
            }
            in 46..135 -> {
                if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    currentOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    activityRef?.get()?.let {
                        it.requestedOrientation = currentOrientation
                        callback?.onOrientationApplied(currentOrientation)
                    }
                }
            }
            in 136..225 -> {
                if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    currentOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                    activityRef?.get()?.let {
                        it.requestedOrientation = currentOrientation
                        callback?.onOrientationApplied(currentOrientation)
                    }
                }
            }
            in 226..315 -> {
                if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    currentOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    activityRef?.get()?.let {
                        it.requestedOrientation = currentOrientation
                        callback?.onOrientationApplied(currentOrientation)
                    }
                }
            }
            // Unknown rotation: decide by the current screen proportions
            -1 -> {
                 // When the screen is at least as wide as it is tall, landscape is applied only if
                 // the current value is portrait; when it is taller, portrait is set and the
                 // callback fires even if portrait was already current.
                 activityRef?.get()?.also {
                    if (CJPayBasicUtils.getScreenWidth(it) >= CJPayBasicUtils.getScreenHeight(it)) {
                        if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            currentOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            it.requestedOrientation = currentOrientation
                            callback?.onOrientationApplied(currentOrientation)
                        }
                    } else {
                        currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        it.requestedOrientation = currentOrientation
                        callback?.onOrientationApplied(currentOrientation)
                    }
                }
            }
            else -> {
                // Catches negative values other than -1 and falls back to portrait.
                if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    activityRef?.get()?.let {
                        it.requestedOrientation = currentOrientation
                        callback?.onOrientationApplied(currentOrientation)
                    }
                }
            }
        }
    }
}
