/*
 * Finds the current process name by reflection on ActivityThread and caches it. The getter retries
 * the lookup while the cached name is null or empty. isMainProcess and isInProcess classify the
 * process by whether its name contains a colon, which marks Android's named sub-processes.
 */
package com.dalralor.foundation.utils

import android.content.Context
import android.text.TextUtils

object ProcessHelper {
    private var cachedProcessName: String? = null
    val processName: String?
        get() {
            if (!TextUtils.isEmpty(cachedProcessName)) return cachedProcessName
            cachedProcessName = readProcessName()
            if (!TextUtils.isEmpty(cachedProcessName)) {
                return cachedProcessName
            }
            return cachedProcessName
        }

    private fun readProcessName(): String? {
        try {
            val cls = Class.forName("android.app.ActivityThread")
            val method = cls.getDeclaredMethod("currentActivityThread")
            method.isAccessible = true
            val activityThread = method.invoke(null)
            val getProcessName = cls.getDeclaredMethod("getProcessName")
            getProcessName.isAccessible = true
            val invoke = getProcessName.invoke(activityThread)
            // A non-String result maps to null. Only the two exceptions caught below are handled,
            // so other reflection exceptions propagate.
            return if (invoke is String) invoke else null
        } catch (e: ClassNotFoundException) {
        } catch (e: NoSuchMethodException) {
        }
        return null
    }

    fun isMainProcess(context: Context): Boolean {
        val processName = processName
        // For example, "com.app" matches a context whose package is com.app, while "com.app:push"
        // is rejected by the colon check before any comparison.
        return if (processName != null && processName.contains(":")) {
            false
        } else processName != null && processName == context.packageName
    }

    fun isInProcess(processName: String): Boolean {
        val process = this.processName
        // Only sub-process names can match, and they match by substring: with the name
        // "com.app:push", isInProcess("push") is true.
        return if (process == null || !process.contains(":")) {
            false
        } else {
            process.contains(processName)
        }
    }
}
