/*
 * Reports open-screen page events to the callback from AdInitManager. onEnter records startTime,
 * and onButtonClick later uses it to compute how long the user stayed. Each method returns early
 * when PatchProxy handles the call, and nothing is sent without a registered callback.
 */
package com.dalralor.ad.tracking

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.ad.init.AdInitManager
import org.json.JSONObject

/**
 * 开屏事件上报
 */
object OpenScreenTracker {
    @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Holds the epoch milliseconds of the last onEnter, and stays 0 until then.
     */
    private var startTime = 0L

    fun onEnter() {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 809)
        if (result.isSupported) return

        startTime = System.currentTimeMillis()
        AdInitManager.getCallback()?.let {
            it("enter_page", JSONObject().apply {
                put("page_name", "open_screen")
            })
        }
    }

    fun onPageClick() {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 808)
        if (result.isSupported) return
        AdInitManager.getCallback()?.let {
            it("page_click", JSONObject().apply {
                put("page_name", "open_screen")
            })
        }
    }

    fun onButtonClick(type: Int) {
        val result = PatchProxy.proxy(arrayOf<Any>(type), this, changeQuickRedirect, false, 807)
        if (result.isSupported) return
        // Only type 1 is reported. stay_time is the gap since onEnter, e.g. entering at 1000 and
        // clicking at 4500 gives "3500". Without a prior onEnter, it equals the current epoch
        // time.
        if (type == 1) {
            AdInitManager.getCallback()?.let {
                it("button_click", JSONObject().apply {
                    put("page_name", "open_screen")
                    put("stay_time", (System.currentTimeMillis() - startTime).toString())
                })
            }
        }
    }
}
