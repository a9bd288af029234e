package com.dalralor.reader.scrollbar

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * The label shown beside the drag scroll bar's handle while it is dragged: the text the list's
 * adapter gives for the item at the handle.
 */
class CustomIndicator(context: Context?) : AppCompatTextView(context!!) {

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        // This is 8 dp in pixels, e.g. 24 px at density 3, and the sides get twice that.
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding * 2, padding, padding * 2, padding)
        background = GradientDrawable().apply {
            setColor(Color.DKGRAY)
            // The corners round by the same 8 dp as the padding.
            cornerRadius = padding.toFloat()
        }
        // The indicator stays hidden until a drag on the scroll bar shows it.
        visibility = GONE
    }

    fun setTextTypeface(typeface: Typeface) {
        this.typeface = typeface
    }
}
