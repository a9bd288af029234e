/*
 * Answers the update library's forced-exit request by clearing app data through AppManager; the
 * context is not used.
 */
package com.dalralor.share

import android.content.Context
import com.ss.android.update.IUpdateForceExit
import com.dalralor.foundation.utils.AppManager

object ForceExitHandler : IUpdateForceExit {
    override fun forceExitApp(context: Context) {
        AppManager.clearAppData()
    }
}
