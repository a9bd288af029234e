/*
 * Stand-in for the OneTex LaTeX SDK's rendered formula (TeXIcon), not served by any registry. The renderer is
 * not rebuilt: the icon lays out the source as plain text (HTML tags dropped) within the given width, and
 * paints that text.
 */
package com.edu.onetex.latex.icon

import android.graphics.Canvas
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.edu.onetex.latex.LatexParam

class TeXIcon(val param: LatexParam) {
    val text: String = param.latexString.replace(Regex("<[^>]*>"), "")

    private var layout: StaticLayout? = null

    private fun layout(): StaticLayout {
        val current = layout
        if (current != null) return current
        val paint = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
            textSize = param.textSize.toPx()
            color = param.color
        }
        val width = param.maxWidth.toPx().toInt().coerceAtLeast(1)
        return StaticLayout.Builder.obtain(text, 0, text.length, paint, width)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .build()
            .also { layout = it }
    }

    val iconWidth: Int
        get() = layout().width

    val iconHeight: Int
        get() = layout().height

    fun paint(canvas: Canvas) {
        layout().draw(canvas)
    }

    /** Drops the laid-out text; it is laid out again when next painted. */
    fun finalize() {
        layout = null
    }
}
