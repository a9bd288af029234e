/*
 * Singleton task that sets ClickDebounce.enabled back to true when run.
 */
package com.android.ttcjpaysdk.base.ktextension

internal object ResetRunnable : Runnable {
    override fun run() {
        ClickDebounce.enabled = true
    }
}
