/*
 * Stand-in for the OneTex LaTeX SDK's dimension helpers (DimenConverter.toPx and the Float.dp extension), not
 * served by any registry: density-independent pixels to pixels through the system display metrics.
 */
package com.edu.onetex

import android.content.res.Resources
import android.util.TypedValue

object DimenConverter {
    fun toPx(dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics).toInt()
}

val Float.dp: Int
    get() = DimenConverter.toPx(this)
