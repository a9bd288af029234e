/*
 * Stand-in for the event-tracker SDK's entry point (not served by any registry): the app registers
 * its ITrackerManager here, and every event goes on to it; with none registered the event is dropped.
 */
package com.ss.android.ex.event.api

import org.json.JSONObject

object TrackerManagerDelegator {
    @Volatile
    private var trackerManager: ITrackerManager? = null

    @JvmStatic
    fun init(manager: ITrackerManager) {
        trackerManager = manager
    }

    @JvmStatic
    fun trackEvent(serviceName: String, status: Int, extraLog: JSONObject?) {
        trackerManager?.trackEvent(serviceName, status, null, null, extraLog)
    }
}
