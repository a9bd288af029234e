package com.dalralor.ad.report

import com.dalralor.ad.init.AdInitManager
import org.json.JSONObject

/**
 * 开屏广告事件上报
 */
object SplashAdReporter {

    /**
     * Every splash event carries page_name "open_screen".
     */
    fun reportShow() {
        // Nothing is reported while no callback is registered.
        AdInitManager.getCallback()?.let {
            it("splash_ad_show", JSONObject().apply {
                put("page_name", "open_screen")
            })
        }
    }

    fun reportClick() {
        AdInitManager.getCallback()?.let {
            it("splash_ad_click", JSONObject().apply {
                put("page_name", "open_screen")
            })
        }
    }

    /**
     * closeType 1 is a skip, 2 the end of the countdown.
     */
    fun reportClose(closeType: Int) {
        AdInitManager.getCallback()?.let {
            it("splash_ad_close", JSONObject().apply {
                put("page_name", "open_screen")
                // Only the close event carries an extra field.
                put("close_type", closeType)
            })
        }
    }
}
