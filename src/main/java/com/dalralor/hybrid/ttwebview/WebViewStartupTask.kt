package com.dalralor.hybrid.ttwebview

import com.dalralor.foundation.AppUtils
import com.dalralor.foundation.utils.ProcessHelper

/**
 * WebView 启动任务
 * 负责初始化 TTWebView SDK 和设置应用信息提供者
 */
class WebViewStartupTask : Runnable {
    
    companion object {
        /**
         * 检查当前进程是否为沙盒进程
         * @return true 如果当前进程为沙盒进程，否则 false
         */
        fun isSandboxedProcess(): Boolean {
            // Matches the process by the "sandboxed_process" name fragment used for isolated
            // renderer processes.
            return ProcessHelper.isInProcess("sandboxed_process")
        }
    }
    
    override fun run() {
        // 确保 Android P+ 上每个进程不同的 WebView 数据目录
        WebViewDataDirHelper.applyDataDirectorySuffix()
        
        // Set app info provider
        TTWebViewInitializer.setAppInfoProvider(AppUtils.getAppHelper())
        
        val originalPriority = Thread.currentThread().priority
        // The thread runs at maximum priority only while initialize runs, then its earlier
        // priority is restored. If initialize throws, the raised priority stays.
        Thread.currentThread().priority = Thread.MAX_PRIORITY
        // 初始化 WebView
        TTWebViewInitializer.initialize(AppUtils.getAppHelper().application)
        Thread.currentThread().priority = originalPriority

    }
}
