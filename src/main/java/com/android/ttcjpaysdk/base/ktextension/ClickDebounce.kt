/*
 * Keeps one process-wide click flag, a main-looper handler and the ResetRunnable task that sets
 * the flag back.
 */
package com.android.ttcjpaysdk.base.ktextension

import android.os.Handler
import android.os.Looper

internal class ClickDebounce {

    companion object {
        private var DELAY_MS: Long = 500L
        var enabled = true
        val handler = Handler(Looper.getMainLooper())

        val resetTask : Runnable = ResetRunnable
    }
}
