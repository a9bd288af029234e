/*
 * Keeps one BlankReport per LynxView and writes it to the logger and the recorder. register
 * replaces any earlier entry with a fresh snapshot of the template URL, size and alpha.
 * recordRatio and addElement then fill that entry, and flush posts its output to MonitorExecutor.
 * Calls for a view that has no entry are ignored.
 */
package com.bytedance.android.monitor.lynx.blank

import com.bytedance.android.monitor.util.executor.MonitorExecutor
import com.zenlafen.tasm.LynxView
import java.util.WeakHashMap
import kotlin.math.roundToInt

internal object BlankDataStore {
    /**
     * Weak keys let a discarded LynxView and its report be collected without any explicit removal.
     */
    private val dataByView: MutableMap<LynxView, BlankReport> = WeakHashMap()

    fun getDataByView(): Map<LynxView, BlankReport> {
        // Returns the live map rather than a copy, so readers see later register calls.
        return dataByView
    }

    fun register(view: LynxView) {
        val stat = BlankReport()
        stat.templateUrl = view.templateUrl
        stat.width = view.width
        stat.height = view.height
        stat.alpha = (view.alpha * 100).roundToInt()
        dataByView[view] = stat
    }

    fun recordRatio(view: LynxView, ratio: Float) {
        dataByView[view]?.ratio = ratio
    }

    fun addElement(view: LynxView, element: BlankReport.Element) {
        dataByView[view]?.addElement(element)
    }

    // 输出指定view的白屏数据
    fun flush(view: LynxView) {
        val stat = dataByView[view]
        if (stat != null) {
            // The report is captured now but read later on the executor, so changes made before
            // the task runs appear in the output.
            MonitorExecutor.post{
                var statInfo = stat.toReportString()
                logToMonitor("LynxBlankData_Template", statInfo)
                stat.elements?.let {
                    val detailBuilder = StringBuilder()
                    // 每6个元素输出一次
                    var i = 0
                    for (s in it) {
                        detailBuilder.append("$s ")
                        // Seven elements give one line of six, then a line of one from the check
                        // after the loop.
                        if (++i >= 6) {
                            logToMonitor("LynxBlankData_Element", detailBuilder.toString())
                            i = 0
                            detailBuilder.clear()
                        }
                    }
                    if (i != 0) {
                        logToMonitor("LynxBlankData_Element", detailBuilder.toString())
                    }
                }
            }
        }
    }

    private fun logToMonitor(tag: String, msg: String) {
        // Each message goes to both MonitorLogger and DataRecorder under the same tag.
        com.bytedance.android.monitor.logger.MonitorLogger.log(tag, msg)
        com.bytedance.android.monitor.recorder.DataRecorder.record(tag, msg)
    }

}
