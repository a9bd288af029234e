/*
 * Holds one replaceable process-wide callback taking a String and a JSONObject, and starts ad
 * setup through AdInitTask.
 */
package com.dalralor.ad.init

import com.dalralor.foundation.utils.AppInfoProvider
import org.json.JSONObject

/**
 * 广告初始化管理器
 * 负责管理广告相关的初始化任务
 */
object AdInitManager {
    // 存储回调的私有变量
    private var callback: ((String, JSONObject) -> Unit)? = null

    // 获取和设置回调的方法
    fun getCallback(): ((String, JSONObject) -> Unit)? = callback

    fun setCallback(newCallback: ((String, JSONObject) -> Unit)?) {
        callback = newCallback
    }

    /**
     * 初始化广告相关组件
     *
     * @param appInfoProvider 应用信息提供者
     */
    fun initialize(appInfoProvider: AppInfoProvider) {
        // run() is called directly, so setup runs on the calling thread and finishes before
        // initialize returns.
        AdInitTask(appInfoProvider).run()
    }
}
