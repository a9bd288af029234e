package com.dalralor.entrance.activities

import com.dalralor.platform.utils.CommonLogEventHelper
import org.json.JSONObject

/**
 * Splash screen analytics reporting
 */
class SplashAnalytics(private val addsFrom: String) {

    /**
     * Report page entered event
     */
    fun reportPageEnter() {
        CommonLogEventHelper.sendEvent(
            "enter_page",
            JSONObject().apply {
                put("page_name", "activity_open_screen")
                put("adds_from", addsFrom)
            }
        )
    }

    /**
     * Report page clicked event
     */
    fun reportPageClick() {
        CommonLogEventHelper.sendEvent(
            "page_click",
            JSONObject().apply {
                put("page_name", "activity_open_screen")
                put("adds_from", addsFrom)
            }
        )
    }

    /**
     * Report button clicked event
     * @param duration Duration reported with the event
     */
    fun reportButtonClick(duration: Long) {
        CommonLogEventHelper.sendEvent(
            "button_click",
            JSONObject().apply {
                put("page_name", "activity_open_screen")
                put("adds_from", addsFrom)
                // Only the button event reports a duration; the caller decides its unit.
                put("duration", duration)
            }
        )
    }
}
