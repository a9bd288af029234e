/*
 * Turns an app bar offset into a 0-to-1 progress over a fixed 22dp band that starts once the
 * header, minus the top padding, has scrolled past.
 */
package com.dalralor.entrance.home

import android.view.View
import com.dalralor.foundation.utils.dpToPx
import com.google.android.material.appbar.AppBarLayout
import com.dalralor.entrance.R
import com.dalralor.foundation.utils.getDimensionPx
import kotlin.math.max
import kotlin.math.min

fun getScrollProgress(
    appBarLayout: AppBarLayout?, verticalOffset: Int,
): Float {
    // The offset is negated so scrolling up gives a positive position, and a missing header counts
    // as height 0.
    return computeScrollProgress(
        -verticalOffset,
        (appBarLayout?.findViewById<View>(R.id.scrollHeadContainer)?.height ?: 0) -
            R.dimen.home_padding_top.getDimensionPx().toInt()
    )
}

fun computeScrollProgress(scrollPosition: Int, scrollTotalHeight: Int): Float {
    // Example: with a total of 300 and 22dp = 44px, position 322 gives 22/44 = 0.5, and any
    // position at or below 300 gives 0.
    return min(
        1.0f,
        max(0, scrollPosition - scrollTotalHeight) * 1.0f / 22.dpToPx()
    )
}
