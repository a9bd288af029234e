/*
 * Implements the event log service by passing each event name and its JSON parameters on without
 * change.
 */
package com.dalralor.platform.utils

import com.dalralor.platform.services.ICommonEventLogService
import org.json.JSONObject

class CommonLogEventService : ICommonEventLogService {
    /**
     * Every event goes through CommonLogEventHelper.
     */
    override fun safelyLogEvent(event: String, params: JSONObject) {
        CommonLogEventHelper.sendEvent(event, params)
    }
}
