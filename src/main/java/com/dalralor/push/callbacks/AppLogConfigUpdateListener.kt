/*
 * Reacts to state changes by rerunning push setup and device-id registration.
 */
package com.dalralor.push.callbacks

import com.ss.android.agilelogger.ALog
import com.dalralor.foundation.AppUtils
import com.dalralor.foundation.utils.StateListener
import com.dalralor.push.PushInitTask

object AppLogConfigUpdateListener : StateListener {
    /**
     * A reset rebuilds PushInitTask with the app helper as its provider, then registers the ids
     * again.
     */
    override fun onReset() {
        PushInitTask(AppUtils.getAppHelper()).run()
        PushInitTask.registerDeviceIds()
    }

    override fun onToggle(success: Boolean) {
        if (success) {
            ALog.d("PushAppLogConfigUpdateListener", "onDidLoad success")
            //注册 device
            PushInitTask.registerDeviceIds()
        } else {
            // On failure it only logs; no ids are registered.
            ALog.d("PushAppLogConfigUpdateListener", "onDidLoad fail")
        }
    }
}
