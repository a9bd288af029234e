/*
 * Declares a single call that logs a named event with JSON parameters.
 */
package com.dalralor.platform.services

import com.bytedance.news.common.service.manager.IService
import org.json.JSONObject

interface ICommonEventLogService : IService {
    fun safelyLogEvent(event: String, params: JSONObject)
}
