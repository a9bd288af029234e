/*
 * Callbacks for log upload events: progress, level configuration, and lists of removed, failed,
 * cached or appended entries, each given as a Triple, plus flush, clear and an enabled check.
 */
package com.bytedance.tlog.interceptor

interface LogUploadInterceptor {
    fun onUploadProgress(progress: kotlin.Pair<Float, Int>, totalLength: Int, uploadLength: Int, datas: MutableList<kotlin.Triple<String, Int, Int>>)
    fun onLevelConfig(config: MutableMap<Int, Int>)
    fun onLogsRemoved(removed: MutableList<kotlin.Triple<String, Int, Int>>)
    fun onLogsFailed(failed: MutableList<kotlin.Triple<String, Int, Int>>)
    fun flush()
    fun isEnabled(): Boolean
    fun onLogsCached(cached: MutableList<kotlin.Triple<String, Int, Int>>)
    fun clear()
    fun onLogsAppended(appended: MutableList<kotlin.Triple<String, Int, Int>>)
}
