/*
 * Runs as a timer task that measures how blank a LynxView is and reports the result. Each run
 * skips zero-sized views and may snapshot the view into BlankDataStore. It then notifies the
 * monitor and hands an anonymous listener to BlankChecker.check. That listener fills one
 * BlankLynxDetailInfo across two callbacks: onBlankRatio records size, alpha, ratio and element
 * count, and onBlankTiming adds timing and sends the detail report, so the ratio callback is
 * expected to arrive first. Both callbacks also forward to the optional outer listener.
 */
package com.bytedance.android.monitor.lynx.blank

import android.view.View
import com.bytedance.android.monitor.HybridMonitor
import com.bytedance.android.monitor.lynx.LynxMonitor
import com.bytedance.android.monitor.lynx.data.entity.BlankLynxDetailInfo
import com.zenlafen.tasm.LynxView
import java.util.TimerTask
import kotlin.math.roundToInt

internal class BlankCheckTask(private val lynxView: LynxView, private var listener: BlankChecker.BlankCheckListener?) : TimerTask() {
    private val taskName = "BlankTimerTask"
    /**
     * Defaults to true, so shouldReport holds even outside debug builds unless a caller clears it.
     */
    var forceBlankCheck = true // 是否执行上报任务

    // 出现白屏时, 是否上传子元素列表
    private fun shouldReport(): Boolean {
        return forceBlankCheck || HybridMonitor.isDebuggable()
    }

    /**
     * Ratios below this, meaning under 5% effective content, count as blank; for example, 3
     * effective of 100 gives 0.03 and triggers a flush.
     */
    private val blankThreshold = 0.05

    override fun run() {
        // continue if view has width and height
        if (lynxView.width == 0 || lynxView.height == 0) {
            return
        }
        // 只有在应该上报的情况才收集元素列表开销
        if (shouldReport()) {
            BlankDataStore.register(lynxView)
        }

        var bId = LynxMonitor.getInstance().getViewDataManager().getViewData(lynxView)?.bid
        LynxMonitor.getInstance().notifyEvent(bId, "blank")
        val startTime = System.currentTimeMillis()
        BlankChecker.check(lynxView, "", object : BlankChecker.BlankCheckListener {
            // Both callbacks share this object, so the timing fields land on the same detail that
            // the ratio callback filled.
            val details = BlankLynxDetailInfo()
            override fun onBlankRatio(view: View, type: String, ratio: Float) {
                details.setRatio(ratio)
                details.setHeight(view.height)
                details.setWidth(view.width)
                details.setAlpha((view.alpha * 100).roundToInt())
                val dataMap = BlankDataStore.getDataByView()
                // This reads the entry made by register; if no entry exists for the view, the
                // element count falls back to 0.
                val stat = dataMap[view as LynxView]
                details.setElementCount(stat?.elements?.size ?: 0)
                // 调试模式或ratio < 0.05时上报
                if (HybridMonitor.isDebuggable() || (ratio < blankThreshold)) {
                    // recordRatio and flush do nothing when the store holds no entry for this
                    // view.
                    BlankDataStore.recordRatio(lynxView, ratio)
                    BlankDataStore.flush(lynxView)
                }
                listener?.onBlankRatio(view, type, ratio)
            }

            override fun onBlankTiming(
                view: View,
                type: String,
                startTimestamp: Long,
                endTimestamp: Long
            ) {
                // Cost is the wall time from before the check until this callback, separate from
                // the start and end timestamps supplied by the checker.
                details.setCost(System.currentTimeMillis() - startTime)
                details.setStartTime(startTimestamp)
                details.setEndTime(endTimestamp)
                LynxMonitor.getInstance().reportBlankDetail(view as LynxView, details)
                listener?.onBlankTiming(view, type, startTimestamp, endTimestamp)
            }
        })
    }
}
