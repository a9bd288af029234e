/*
 * Ends the app's own process when a view is clicked by killing the current PID, unless PatchProxy
 * reports the call as supported. The private constructor makes the companion's single instance the
 * only one.
 */
package com.dalralor.entrance.splash

import android.os.Process
import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class ExitClickListener private constructor() : View.OnClickListener {

    override fun onClick(v: View?) {
        if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 4246).isSupported) {
            return
        }
        Process.killProcess(Process.myPid())
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        val instance: ExitClickListener = ExitClickListener()
    }
}
