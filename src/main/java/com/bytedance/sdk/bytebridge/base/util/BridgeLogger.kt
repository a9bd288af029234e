/*
 * Error and warning log entry points tagged by class name; each reads the shared config's debug
 * flag.
 */
package com.bytedance.sdk.bytebridge.base.util

import com.bytedance.sdk.bytebridge.base.BridgeSupport

/**
 * 日志类
 */
object BridgeLogger {
    fun logError(className: String, message: String) {
        BridgeSupport.getConfig().isDebug()
    }

    fun logWarning(className: String, message: String) {
        BridgeSupport.getConfig().isDebug()
    }
}
