/*
 * Dialog and Activity helpers swallow exceptions from show and dismiss, and act only while the
 * Activity is not finishing.
 */
package com.android.ttcjpaysdk.base.ktextension

import android.app.Activity
import android.app.Dialog
import android.content.Context

fun Dialog?.dismissSafely() {
    try {
        this?.takeIf { it.isShowing }?.dismiss()
    } catch (_: Exception) { }
}

fun Context?.isActivityAlive(): Boolean = this is Activity && !isFinishing

internal fun Dialog?.showSafely(activity: Activity?) {
    try {
        this?.takeIf { activity != null && !activity.isFinishing }?.show()
    } catch (_: Exception) { }
}

internal fun Context?.runDelayedIfAlive(block: () -> Unit, delayMs: Long) {
    // Liveness is checked when the delay fires, not when posting; a context that is not an
    // Activity never runs block.
    android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
        (this as? Activity)?.takeIf { !it.isFinishing }?.let {
            block()
        }
    }, delayMs)
}
