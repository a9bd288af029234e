/*
 * Reacts to a Boolean notification from an Observable. A true argument calls
 * WsChannelManager2.pause and a false argument calls WsChannelManager2.resume.
 */
package com.dalralor.platform.utils

import com.ss.android.agilelogger.ALog
import com.dalralor.network.frontier.WsChannelManager2
import java.util.Observable
import java.util.Observer

class AppForeOrBackgroundReceiver : Observer {
    private val TAG = "AppForeOrBackgroundReceiver"

    private fun onEnterBackground() {
        WsChannelManager2.resume()
    }

    private fun onEnterForeground() {
        WsChannelManager2.pause()
    }

    override fun update(o: Observable?, arg: Any?) {
        // Exceptions are logged at debug level and swallowed, so they do not reach the notifying
        // Observable.
        try {
            // A missing or non-Boolean argument counts as true and takes the pause path.
            val isForeground = arg as? Boolean ?: true
            if (isForeground) {
                onEnterForeground()
            } else {
                onEnterBackground()
            }
        } catch (e: Exception) {
            ALog.d(TAG, e.message)
        }
    }
}
