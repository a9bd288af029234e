package com.ss.android.dypay.views

class ViewExtension {
    companion object {
        const val DEFAULT_INTERVAL = 500L

        /**
         * Shared by every debounced view.
         */
        var enabled = true

        // Re-enables clicks after the debounce interval has passed
        val ENABLE_AGAIN: Runnable = Runnable { enabled = true }
    }
}
