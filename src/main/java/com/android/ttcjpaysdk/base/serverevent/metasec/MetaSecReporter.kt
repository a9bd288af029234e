/*
 * Passes a URI to the MetaSec manager for the host app id, but only when that library's class can
 * be loaded; report swallows any throwable, so callers never see a failure.
 */
package com.android.ttcjpaysdk.base.serverevent.metasec

import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.bytedance.mobsec.metasec.ml.MSManager
import com.bytedance.mobsec.metasec.ml.MSManagerUtils
import kotlin.jvm.JvmStatic

class MetaSecReporter private constructor() {

    companion object {
        private var manager: MSManager? = null
        private val instance = MetaSecReporter()
        // -1: not checked yet, 0: MetaSec SDK missing, 1: MetaSec SDK available
        @Volatile
        private var reportState = -1

        @JvmStatic
        fun report(uri: String?) {
            try {
                if (uri.isNullOrEmpty() || reportState == 0 || CJPayHostInfo.aid.isNullOrEmpty()) {
                    return
                }
                // The lookup runs once; a result of 0 is kept, so every later call returns at the
                // first check, while 1 lets the manager be fetched once and reused.
                if (reportState == -1) {
                    reportState = instance.isMetaSecAvailable()
                    if (reportState == 0) return
                }
                if (null == manager) {
                    manager = MSManagerUtils.get(CJPayHostInfo.aid)
                }
                manager?.report(uri)
            } catch (e: Throwable) {
                // noop
            }
        }
    }

    private fun isMetaSecAvailable(): Int {
        return try {
            Class.forName("com.bytedance.mobsec.metasec.ml.MSManagerUtils")
            1
        } catch (ignore: Exception) {
            0
        }
    }
}
