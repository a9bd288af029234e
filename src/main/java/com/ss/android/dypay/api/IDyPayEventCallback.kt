package com.ss.android.dypay.api

import org.json.JSONObject

/**
 * Receives the pay flow's tracking events (DyPayEventUtil.reportEvent), set through DyPay.setDyPayCallback.
 */
interface IDyPayEventCallback {
    /**
     * actionName names the event, and params holds its fields as JSON.
     */
    fun onEvent(actionName: String, params: JSONObject)
}
