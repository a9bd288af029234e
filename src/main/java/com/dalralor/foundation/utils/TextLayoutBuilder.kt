/*
 * Builds a StaticLayout that measures text with a TextView's paint at a given width, so line
 * breaks can be worked out without drawing.
 */
package com.dalralor.foundation.utils

import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.widget.TextView

object TextLayoutBuilder {

    private val lineSeparator = System.getProperty("line.separator", "\n")

    fun buildStaticLayout(
        sequence: CharSequence,
        view: TextView,
        width: Int
    ): StaticLayout {
        // From API 16 on, the view's line-spacing multiplier and extra are used. Below that, 1 and
        // 0 are used, because those getters only exist from that level.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            @Suppress("DEPRECATION")
            StaticLayout(
                sequence,
                view.paint,
                width,
                Layout.Alignment.ALIGN_NORMAL,
                view.lineSpacingMultiplier,
                view.lineSpacingExtra,
                true
            )
        } else {
            @Suppress("DEPRECATION")
            StaticLayout(
                sequence, view.paint, width,
                Layout.Alignment.ALIGN_NORMAL, 1F, 0F, true
            )
        }
    }
}
