/*
 * Runs once after the content view is laid out. It slides the content to the middle offset and
 * gives the slide layout three stay positions, in the order top, middle and bottom, which match
 * the targets SlideCallback picks.
 */
package com.dalralor.entrance.searchresult.utils.result

import android.view.View
import com.dalralor.foundation.utils.toPx

internal class StayPositionsTask(
    private val view: View,
    private val helper: PageSearchResultSlideHelper
) : Runnable {
    override fun run() {
        helper.slideTo(helper.computeTranslationFor(0.4f))
        val positions = ArrayList<Float>()
        positions.add(0f)
        positions.add(helper.computeTranslationFor(0.4f))
        positions.add(
            (view.height -
                    PageSearchResultSlideHelper.titleBarHeight +
                    72.toPx())
                .toFloat()
        )
        helper.slideDownLayout?.setChildStayPositions(positions)
    }
}
