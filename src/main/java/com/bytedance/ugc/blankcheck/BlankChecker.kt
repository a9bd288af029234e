/*
 * Drives one check. checkView builds a CheckTask that, on the caller's thread, walks a view
 * through the checkers into a MapInfo sized to that view. It then posts a ReportTask to a handler,
 * which turns the MapInfo into counts for the listener. visit tries, in fixed order, the per-call
 * checker, a ValueProvider view, extraCheckers and then the built-in checkers, stopping at the
 * first one that handles the view. Listeners passed per call take precedence over the object-level
 * ones.
 */
package com.bytedance.ugc.blankcheck

import android.os.Handler
import android.view.View
import com.bytedance.ugc.blankcheck.checker.AccountCache
import com.bytedance.ugc.blankcheck.checker.AccountLogHelper
import com.bytedance.ugc.blankcheck.checker.AccountManager
import com.bytedance.ugc.blankcheck.checker.HintTextHelper
import com.bytedance.ugc.blankcheck.checker.ReadableTypeOrdinalMap
import com.bytedance.ugc.blankcheck.checker.RecyclerVisibilityHelper
import com.bytedance.ugc.blankcheck.checker.StringUtils
import com.bytedance.ugc.glue.UGCTools
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

object BlankChecker {
    private var handler: Handler? = null

    //结果报告回调
    private var resultListener: BlankCheck.ResultListener2? = null

    //计时回调
    private var timingListener: BlankCheck.TimingListener? = null

    //检测点提供
    private val checkers: MutableList<BlankCheck.ViewChecker> = mutableListOf(
        ReadableTypeOrdinalMap,
        HintTextHelper,
        AccountManager,
        AccountCache,
        RecyclerVisibilityHelper,
        StringUtils,
        AccountLogHelper
    )

    //额外检测点的提供
    private val extraCheckers: CopyOnWriteArrayList<BlankCheck.ViewChecker> = CopyOnWriteArrayList()

    /**
     * Returns the handler field when it is set, otherwise UGCTools.mainHandler; ReportTask, and
     * with it the result callback, runs wherever this handler posts.
     */
    private fun obtainHandler(): Handler {
        return handler ?: UGCTools.mainHandler
    }

    fun checkView(view: View,
                  type: String,
                  checker: BlankCheck.ViewChecker?,
                  json: JSONObject?,
                  listener: BlankCheck.ResultListener2?,
                  timingListener: BlankCheck.TimingListener?
                  ) {
        CheckTask(view, type, checker, json, listener, timingListener).run()
    }

    //检测点的检测方法
    fun visit(mapInfo: MapInfo, view: View, parentLeft: Int, parentTop: Int, left: Int, top: Int, right: Int, bottom: Int, checker: BlankCheck.ViewChecker?) {
        //外部检测点
        checker?.let {
            // The per-call checker goes first and is also passed as the last argument to every
            // checker tried below.
            if(it.handle(mapInfo, view, parentLeft, parentTop, left, top, right, bottom, checker)) {
                return@visit
            }
        }

        //实现了ValueProvider的view直接取其状态
        if (view is BlankCheck.ValueProvider) {
            // A ValueProvider view supplies its own state and skips every registered checker.
            mapInfo.addRect(left, top, right, bottom, view.getBlankState())
            return
        }

        //额外检测点
        extraCheckers.forEach {
            // extraCheckers is a CopyOnWriteArrayList, so this loop iterates a snapshot even if
            // the list changes meanwhile.
            if(it.handle(mapInfo, view, parentLeft, parentTop, left, top, right, bottom, checker)) {
                return@visit
            }
        }

        //常用检测点
        checkers.forEach {
            // return@visit leaves visit at once. Only a view that no checker claimed falls through
            // to onViewChecked, which uses the object-level timingListener, not the per-call one.
            if(it.handle(mapInfo, view, parentLeft, parentTop, left, top, right, bottom, checker)) {
                return@visit
            }
        }

        //没有检测点处理该view
        timingListener?.onViewChecked(view)
    }

    /**
     * 检测点检测任务
     */
    class CheckTask(
        private val view: View,
        private val type: String,
        private val checker: BlankCheck.ViewChecker?,
        private val json: JSONObject?,
        private val resultListener: BlankCheck.ResultListener2?,
        private val timingListener: BlankCheck.TimingListener?
    ) : Runnable {

        override fun run() {
            val start = System.currentTimeMillis()
            // A per-call listener wins over the registered one; with neither, the whole check is
            // skipped and no timing is reported.
            val listener: BlankCheck.ResultListener2? = resultListener ?: BlankChecker.resultListener
            if(listener != null) {
                val timingListener: BlankCheck.TimingListener? = timingListener ?: BlankChecker.timingListener
                // MapInfo takes the view's current size, so a view that is not yet laid out gives
                // width and height 0.
                val mapInfo = MapInfo(view.width, view.height)
                // The root is visited with parent offsets 0 and bounds (0, 0, width, height), so
                // its own coordinates are used.
                BlankChecker.visit(mapInfo, view, 0, 0, 0, 0, view.width, view.height, checker)

                // The report is posted before onPreCheck is called, so the pre-check time covers
                // the traversal and the post, not the analysis.
                obtainHandler().post(ReportTask(mapInfo, view, type, json, listener, timingListener))
                
                timingListener?.onPreCheck(type, System.currentTimeMillis() - start)
            }
        }
    }

    /**
     * 检测结果分析并输出
     */
    class ReportTask(
        private val mapInfo: MapInfo,
        private val view: View,
        private val type: String,
        private val json: JSONObject?,
        private val listener: BlankCheck.ResultListener2,
        private val timingListener: BlankCheck.TimingListener?
    ) : Runnable {
        override fun run() {
            val start = System.currentTimeMillis()
            // Runs on the handler's thread. analyze computes the counts and calls the listener, so
            // the onPostCheck time includes the listener callback.
            mapInfo.analyze(view, type, json, listener)
            timingListener?.onPostCheck(
                type,
                System.currentTimeMillis() - start
            )
            // The overlay is added only while the detector is enabled; attachFlagView posts once
            // more to the main handler.
            if (BlankCheck.isEnabled()) {
                mapInfo.attachFlagView(view)
            }
        }
    }
}
