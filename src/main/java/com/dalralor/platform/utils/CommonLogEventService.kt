package com.dalralor.platform.utils

import com.dalralor.platform.services.ICommonEventLogService
import org.json.JSONObject

class CommonLogEventService : ICommonEventLogService {
    /**
     * Every event goes through CommonLogEventHelper's shared instance.
     */
    override fun safelyLogEvent(event: String, params: JSONObject?) {
        CommonLogEventHelper.instance.sendEvent(event, params)
    }
}
