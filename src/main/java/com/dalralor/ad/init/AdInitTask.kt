package com.dalralor.ad.init

import com.dalralor.ad.gm.GmManager
import com.dalralor.foundation.utils.AppInfoProvider

/**
 * Runs the SDK initialization synchronously on whatever thread calls run.
 */
class AdInitTask(private val appInfoProvider: AppInfoProvider) : Runnable { // 实现 Runnable 接口
    override fun run() { // 重写 run 方法
        GmManager.initialize(appInfoProvider) // 调用广告 SDK 初始化
    }
}
