package com.dalralor.platform.ui.shape

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 按钮：文字加背景形状，背景由布局给出
 */
open class ShapeButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Replaces the background with a rectangle filled left to right from the start to the end colour
     * (when both are given) and outlined in the stroke colour (when given).
     */
    fun updateBackground(
        gradientStartColor: Int? = null,
        gradientEndColor: Int? = null,
        strokeColor: Int? = null,
        strokeWidth: Int = 1
    ) {
        // Replaces the whole background, dropping the one set by the layout.
        background = GradientDrawable().apply {
            // One colour alone sets no fill, leaving the rectangle unfilled.
            if (gradientStartColor != null && gradientEndColor != null) {
                orientation = GradientDrawable.Orientation.LEFT_RIGHT
                colors = intArrayOf(gradientStartColor, gradientEndColor)
            }
            if (strokeColor != null) {
                // strokeWidth is in pixels; the default draws a one-pixel outline.
                setStroke(strokeWidth, strokeColor)
            }
        }
    }
}
