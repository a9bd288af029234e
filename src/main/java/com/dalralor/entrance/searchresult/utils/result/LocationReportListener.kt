/*
 * When an animation ends, reads the view's screen coordinates and posts them through BusProvider
 * as a SlideChildViewLocationEvent, so listeners learn where a finished slide left it.
 */
package com.dalralor.entrance.searchresult.utils.result

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.ss.android.messagebus.BusProvider

class LocationReportListener(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        BusProvider.post(PageSearchResultSlideHelper.SlideChildViewLocationEvent(location[0], location[1]))
    }
}
