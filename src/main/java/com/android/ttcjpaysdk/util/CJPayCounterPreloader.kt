/*
 * Keeps one lazily created singleton, with creation synchronized. preLoadCounters looks up the
 * integrated counter service and the front counter service through CJPayServiceManager and calls
 * preLoad on whichever is registered.
 */
package com.android.ttcjpaysdk.util

import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFrontCounterService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedCounterService

class CJPayCounterPreloader private constructor() {

    companion object {
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CJPayCounterPreloader() }

        val sharedInstance: CJPayCounterPreloader
            get() = lazyInstance.value

        @JvmStatic
        fun getInstance(): CJPayCounterPreloader = sharedInstance
    }

    fun preLoadCounters() {
        // Each lookup and preload has its own runCatching, so an exception from the integrated
        // counter still lets the front counter preload.
        runCatching {
            CJPayServiceManager.getInstance().getIService(ICJPayIntegratedCounterService::class.java)?.preLoad()
        }
        runCatching {
            CJPayServiceManager.getInstance().getIService(ICJPayFrontCounterService::class.java)?.preLoad()
        }
    }
}
