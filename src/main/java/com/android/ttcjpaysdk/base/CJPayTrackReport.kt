/*
 * Measures how long named scenes take, split into timed sub-sections, and reports each step and
 * the total as custom events. startSection opens a scene with a start record. Each reportScene or
 * endSection call appends a record timed from the previous one and reports that gap. reportTotal
 * removes the scene and reports the sum of the gaps. All state lives in one map on a lazily
 * created singleton, and FrontCounterSubSectionEnum drives the front counter scene through
 * per-entry reported flags that releaseSubSection resets.
 */
package com.android.ttcjpaysdk.base

import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPaySettingService
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import kotlin.LazyThreadSafetyMode
import org.json.JSONObject

class CJPayTrackReport private constructor() {

    /**
     * One timestamp in a scene: currentTime is the moment recorded and deltaTime is the gap since
     * the previous record, which is 0 for the start record.
     */
    class TimeRecord(val name: String, val currentTime: Long, val deltaTime: Long)

    enum class Scenes(var value: String) {
        START_INTEGRATED_COUNTER("聚合支付收银台启动耗时"),
        START_FRONT_COUNTER("前置收银台启动耗时"),
        START_RECHARGE_COUNTER("充值收银启动耗时"),
        START_WITHDRAW_COUNTER("提现收银启动耗时"),
        START_MY_CARD("我的银行卡启动耗时"),
        START_CARD_BIN("绑卡首页启动耗时"),
        START_PAY_PROCESS("支付流程"),
        FRONT_COUNTER("电商"),
        INTEGRATED_COUNTER_NO_PWD_MERGE_API("聚合支付收银台免密接口合并")
    }

    /**
     * Maps a scene key to its records in time order. Only startSection puts lists here, each
     * beginning with the start record, so a stored list is never empty.
     */
    private val timeTrackMap = hashMapOf<String, ArrayList<TimeRecord>>()

    companion object {
        // Created on first access under a lock, so every caller shares one map.
        val SINGLE_INSTANCE: CJPayTrackReport by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CJPayTrackReport() }

        @JvmStatic
        val instance: CJPayTrackReport
            get() {
                return SINGLE_INSTANCE
            }
    }

    @Synchronized
    fun startSection(scenesName: String, startTime: Long = 0) {
        val settingService =
            CJPayServiceManager.getInstance().getIService(ICJPaySettingService::class.java)
        // Tracking starts only when the setting service exists and allows event upload. Otherwise
        // no record is made, and later end calls for this scene find nothing and do nothing.
        if (settingService?.isEventUpload() != true) return

        try {
            // Restarting a scene drops its earlier records, so no gap spans two runs.
            timeTrackMap.remove(scenesName)
            val list = ArrayList<TimeRecord>()
            val timeRecord =
                TimeRecord("TIME_TRACK_START_SECTION", if (startTime > 0) startTime else System.currentTimeMillis(), 0)
            list.add(timeRecord)
            timeTrackMap[scenesName] = list
        } catch (e: Exception) {
        }
    }

    /**
     * currentEvent is sent as the event's type field.
     */
    fun reportScene(scenesName: String, subSection: String, currentEvent: String = "") {
        endSection(scenesName, subSection, currentEvent, null)
    }

    @Synchronized
    private fun endSection(scenesName: String, subSection: String, status: String = "", extraInfo: HashMap<String, String>? = null, endTime: Long = 0) {
        try {
            if (timeTrackMap.containsKey(scenesName)) {
                val list = timeTrackMap[scenesName]
                if (list != null) {
                    val time = if (endTime > 0) endTime else System.currentTimeMillis()
                    // The gap is taken from the latest record, not the start. For example, a start
                    // at 1000 and a step at 1300 gives 300, and a next step at 1500 gives 200.
                    val lastRecordTime = list.last().currentTime
                    val deltaTime = time - lastRecordTime
                    // The gap is reported first, then stored, and the new record becomes the base
                    // for the next step.
                    reportSceneTime(scenesName, subSection, status, deltaTime, extraInfo)
                    val timeRecord = TimeRecord(scenesName, time, deltaTime)
                    list.add(timeRecord)
                }
            }
        } catch (e: Exception) {
        }
    }

    @Synchronized
    fun reportTotal(scenesName: String, status: String = "") {
        reportTotal(scenesName, status, null)
    }

    @Synchronized
    fun reportTotal(scenesName: String, status: String, extraInfo: HashMap<String, String>?) {
        try {
            if (timeTrackMap.containsKey(scenesName)) {
                // The scene is removed even when nothing is reported, so later end calls for it
                // are ignored until startSection runs again.
                val list = timeTrackMap.remove(scenesName)
                var total = 0L
                list?.let {
                    for (item in it) {
                        // Skipping the start record leaves the sum of step gaps: 300 + 200 = 500
                        // in the example above.
                        if (item.name != "TIME_TRACK_START_SECTION") {
                            total += item.deltaTime
                        }
                    }
                }
                // A scene with no steps sums to 0 and sends nothing.
                if (total > 0) {
                    reportSceneTime(scenesName, "总和", status, total, extraInfo)
                }
            }
        } catch (e: Exception) {
        }
    }

    fun removeTrack(scenesName: String) {
        val settingService =
            CJPayServiceManager.getInstance().getIService(ICJPaySettingService::class.java)
        if (settingService?.isEventUpload() != true) return

        timeTrackMap.remove(scenesName)
    }

    fun reportSceneTime(scenesName: String, subSection: String, status: String, time: Long, extraInfo: HashMap<String, String>? = null) {
        try {
            // extraInfo entries are put last, so they overwrite any field of the same name,
            // including scenes_name or time.
            val jsonObject = CJPayParamsUtils.getCommonLogParams("", "")
            jsonObject.put("scenes_name", scenesName)
            jsonObject.put("sub_section", subSection)
            jsonObject.put("type", status)
            jsonObject.put("time", time)
            extraInfo?.run {
                forEach {
                    jsonObject.put(it.key, it.value)
                }
            }
            CJPayCallBackCenter.getInstance().onEvent("wallet_rd_custom_scenes_time", jsonObject)
        } catch (e: Exception) {
        }
    }


    /**
     * isReported is mutable state on each shared enum entry, so it persists across calls until
     * releaseSubSection clears it.
     */
    enum class FrontCounterSubSectionEnum(@JvmField val desc: String, @JvmField var isReported: Boolean = false) {
        SubmitOrder("提交订单"),
        OrderDataAnalysis("解析提交订单接口数据"),
        TTPayTrigger("ttpay 调用耗时"),
        TradeConfirmPre("发起确认支付前耗时"),
        TradeQueryPre("确认支付耗时"),
        ArrivalResult("财经查询结果耗时"),
        Overall("总和");

        companion object {

            @JvmStatic
            fun doSubSectionTrackReport(section: FrontCounterSubSectionEnum, status: String?, endTime: Long = 0) {
                // The overall section is only reported once every other section has been reported
                if (section == Overall) {
                    // Overall goes out only after all six other sections have set their flags.
                    if (!SubmitOrder.isReported
                        || !OrderDataAnalysis.isReported
                        || !TTPayTrigger.isReported
                        || !TradeConfirmPre.isReported
                        || !TradeQueryPre.isReported
                        || !ArrivalResult.isReported
                    ) {
                        return
                    }
                }

                // Each section reports at most once until releaseSubSection runs, and repeats are
                // ignored.
                if (section.isReported) {
                    return
                }

                // The flag is set before reporting, so the section counts as reported even when
                // the scene was never started and nothing is sent.
                section.isReported = true

                val extraMap = LinkedHashMap<String, String>()
                extraMap["check_type"] = status ?: ""

                if (section == Overall) {
                    instance.reportTotal(Scenes.FRONT_COUNTER.value, "", extraMap)
                } else {
                    // The gap is measured from whichever section was reported last, so calling
                    // sections out of order changes what each one measures.
                    instance.endSection(Scenes.FRONT_COUNTER.value, section.desc, "", extraMap, endTime)
                }
            }

            @JvmStatic
            fun releaseSubSection() {
                SubmitOrder.isReported = false
                OrderDataAnalysis.isReported = false
                TTPayTrigger.isReported = false
                TradeConfirmPre.isReported = false
                TradeQueryPre.isReported = false
                ArrivalResult.isReported = false
                Overall.isReported = false
                // The flags are always cleared, but the scene records are dropped only when event
                // upload is enabled.
                instance.removeTrack(Scenes.FRONT_COUNTER.value)
            }
        }
    }
}
