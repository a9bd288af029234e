package com.bytedance.ies.bullet.service.base.api

import android.util.Log

/**
 * Writes Bullet's log lines to the Android log under the "Bullet" tag, prefixed by the sub module.
 */
interface Loggable {
    fun printLog(msg: String, logLevel: LogLevel = LogLevel.I, subModule: String = "") {
        // An empty subModule logs msg bare; printLog("x", subModule = "router") logs "[router] x".
        Log.println(logLevel.priority, "Bullet", if (subModule.isEmpty()) msg else "[$subModule] $msg")
    }
}
