/*
 * Adds a null-tolerant click listener that ignores clicks while the shared ViewExtension flag is
 * off.
 */
package com.ss.android.dypay.views

import android.view.View

@JvmOverloads
fun View?.setDebouncingOnClickListener(interval: Long = ViewExtension.DEFAULT_INTERVAL,
                                       doClick: (v: View) -> Unit) {
    if (this != null) {
        this.setOnClickListener {
            if (ViewExtension.enabled) {
                ViewExtension.enabled = false
                // The flag is global, so one click blocks every debounced view until this runnable
                // runs after the interval.
                this.postDelayed(ViewExtension.ENABLE_AGAIN, interval)
                doClick(this)
            }
        }
    }
}
