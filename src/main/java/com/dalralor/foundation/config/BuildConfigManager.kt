package com.dalralor.foundation.config

import android.content.Context
import com.dalralor.foundation.utils.ContextUtils

/**
 * The installed build's facts, read from the package manager.
 */
class BuildConfigManager private constructor(private val context: Context) {

    /** The installed version name, or an empty string when the package cannot be read. */
    fun getBuildVersion(): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    companion object {
        fun inst(context: Context?): BuildConfigManager {
            // A new instance on each call. It holds the application context, falling back to
            // ContextUtils when given null.
            return BuildConfigManager(context?.applicationContext ?: ContextUtils.getAppContext())
        }
    }
}
