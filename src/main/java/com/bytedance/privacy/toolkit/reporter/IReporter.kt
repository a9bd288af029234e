/*
 * Contract for reporters, which receive an initialization duration or single events; doReport may
 * throw JSONException while it builds its payload.
 */
package com.bytedance.privacy.toolkit.reporter

import com.bytedance.privacy.toolkit.bean.IEvent

import org.json.JSONException

interface IReporter {
    // 初始化时间打点
    fun doReportInitEvnt(duration: Long)
    // 敏感api调用打点
    @Throws(JSONException::class)
    fun doReport(event: IEvent)
}
