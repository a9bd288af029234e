/*
 * Draws a clickable text span with no underline in the color a subclass supplies, and passes
 * clicks to doClick only when at least 500 ms have passed since the last accepted click.
 */
package com.ss.android.dypay.views

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

abstract class DyPayClickSpan : ClickableSpan() {

    private var lastClickTime = 0L
    private val MIN_CLICK_DELAY_TIME = 500

    abstract fun doClick(widget: View)

    abstract val textColor: String

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        ds.color = Color.parseColor(textColor)
    }

    override fun onClick(widget: View) {
        val currentTime = System.currentTimeMillis()
        var clickAllowed = true
        if (currentTime>0&& lastClickTime>=0){
            // A negative gap, from a clock that went backwards, is not blocked; clicks at 1000 and
            // 1300 ms accept only the first.
            if (currentTime-lastClickTime>=0&&currentTime-lastClickTime<MIN_CLICK_DELAY_TIME) {
                clickAllowed = false
            }
        }
        if(clickAllowed) {
            lastClickTime = currentTime
            doClick(widget)
        }

    }
}
