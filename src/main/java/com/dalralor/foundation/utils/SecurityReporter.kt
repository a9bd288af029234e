/*
 * Sends scene reports, session ids and the collect mode to the MSManager for the current app id.
 * The manager is looked up again on each access, so every call does nothing while it is missing.
 * The one exception is that updateCollectMode keeps a requested mode_change report in
 * modeChangePending. It then sends that report on a later call that finds a manager.
 */
package com.dalralor.foundation.utils

import com.bytedance.mobsec.metasec.ml.MSManager
import com.bytedance.mobsec.metasec.ml.MSManagerUtils
import com.ss.android.agilelogger.ALog
import com.dalralor.foundation.BaseApplication

object SecurityReporter {
    private val appId: Int
        get() = BaseApplication.getInstance().getAppHelper().getAid()

    private val msManager: MSManager?
        get() = MSManagerUtils.get(appId.toString())

    fun reportScene(scene: String) {
        val msManager = msManager
        if (msManager != null) {
            msManager.report(scene)
            ALog.d("SecUtil", "report $scene")
        }
    }

    fun updateSessionId(sessionId: String, changeLoginStatus: Boolean = false) {
        val msManager = msManager
        if (msManager != null) {
            msManager.setSessionID(sessionId)
            // Logs only the session id's length, never its value.
            ALog.d("SecUtil", "updateSessionId ttToken.length ${sessionId.length}")
            if (changeLoginStatus) {
                // A login status change is reported as the login scene right after the new session
                // id is set.
                reportScene("login")
            }
        }
    }

    private var modeChangePending: Boolean = false

    fun updateCollectMode(canConsumeDeviceResources: Boolean?, requireModeChangeReport: Boolean) {
        val msManager = msManager
        if (msManager != null) {
            // Only an explicit false selects the reduced collect mode
            msManager.setCollectMode(
                when (canConsumeDeviceResources) {
                    true -> 290
                    false -> 99999
                    else -> 290
                }
            )
            // A report deferred earlier is sent now even if this call did not ask for one. For
            // example, a request with no manager, then any later call with a manager, reports
            // mode_change once and clears the flag.
            if (requireModeChangeReport || modeChangePending) {
                modeChangePending = false
                reportScene("mode_change")
            }
        } else {
            if (requireModeChangeReport) modeChangePending = true
        }
    }
}
