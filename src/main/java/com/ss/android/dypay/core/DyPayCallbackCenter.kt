/*
 * Holds shared payment state as a singleton: the result callback is replaced by each DyPayInternal
 * construction, and the event callback receives every event passed to DyPayEventUtil.reportEvent.
 */
package com.ss.android.dypay.core

import com.ss.android.dypay.api.IDyPayEventCallback
import com.ss.android.dypay.api.IDyPayResultCallback

object DyPayCallbackCenter {
    // IDyPayEventCallback
    var dyPayEventCallback: IDyPayEventCallback? = null
        private set
    // IDyPayResultCallback
    var dyPayResultCallback: IDyPayResultCallback? = null
        private set

    /**
     * Starts as an empty string and is copied into the pay params under appId and into tracking
     * events.
     */
    var appId: String? = ""

    fun setIDyPayResult(resultCallback: IDyPayResultCallback?) {
        dyPayResultCallback = resultCallback
    }

    fun setIDyPayEvent(eventCallback: IDyPayEventCallback?) {
        dyPayEventCallback = eventCallback
    }
}
