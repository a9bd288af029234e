package com.dalralor.foundation.utils

import android.text.style.ClickableSpan
import android.view.View

/**
 * A clickable stretch of text that hands its clicks to the given listener.
 */
class LinkClickSpan(private val listener: View.OnClickListener) : ClickableSpan() {
    /**
     * Passes the clicked text view on to the listener.
     */
    override fun onClick(widget: View) {
        listener.onClick(widget)
    }
}
