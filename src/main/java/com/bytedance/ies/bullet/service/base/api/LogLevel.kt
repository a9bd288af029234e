package com.bytedance.ies.bullet.service.base.api

import android.util.Log

/**
 * Each level carries the android.util.Log priority that Loggable hands to Log.println.
 */
enum class LogLevel(val priority: Int) {
    V(Log.VERBOSE),
    D(Log.DEBUG),
    I(Log.INFO),
    W(Log.WARN),
    E(Log.ERROR)
}
