/*
 * A text color span that also fakes bold by stroking the glyph outlines.
 */
package com.android.ttcjpaysdk.base.ui.widget

import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt

/**
 * 伪加粗colorSpan
 * @param strokeWidth 线条粗细， 默认为0.5f
 */
class FakeBoldColorSpan (
    val strokeWidth: Float = 0.5f,
    @ColorInt val color: Int = Color.parseColor("#161823")
) : ForegroundColorSpan(color) {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds) //必须
        // Fill plus stroke widens each glyph by strokeWidth pixels, 0.5 by default, on top of the
        // color that super applied.
        ds.style = Paint.Style.FILL_AND_STROKE
        ds.strokeWidth = strokeWidth
    }
}
