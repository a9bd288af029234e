/*
 * Holds process-level helpers: wiping this app's own data with a shell command, marking the
 * hidden-API warning as already shown through reflection, and opening another package's launch
 * activity. Each helper catches its own exceptions, so callers never see a failure.
 */
package com.dalralor.foundation.utils

import android.app.Activity
import com.dalralor.foundation.AppUtils

object AppManager {

    fun clearAppData() {
        runCatching {
            val packageName = AppUtils.getAppHelper().application.packageName
            // pm clear removes this package's data, and runCatching swallows any exception thrown
            // by exec.
            Runtime.getRuntime().exec("pm clear $packageName")
        }
    }

    /**
     * 通过反射将 ActivityThread 的 mHiddenApiWarningShown 置为 true
     */
    @JvmStatic
    fun bypassHiddenApiWarning() {
        try {
            val cls = Class.forName("android.content.pm.PackageParser\$Package")
            val declaredConstructor = cls.getDeclaredConstructor(
                String::class.java
            )
            declaredConstructor.isAccessible = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The reflection block below is wrapped separately, so a failure in the first block is
        // only printed and does not stop it.
        try {
            val cls = Class.forName("android.app.ActivityThread")
            val declaredMethod = cls.getDeclaredMethod("currentActivityThread")
            declaredMethod.isAccessible = true
            val activityThread = declaredMethod.invoke(null)
            val activityThreadMHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown")
            activityThreadMHiddenApiWarningShown.isAccessible = true
            // The field is set on the current ActivityThread instance, so the warning counts as
            // already shown for this process.
            activityThreadMHiddenApiWarningShown.setBoolean(activityThread, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun launchApp(activity: Activity?, packageName: String) {
        try {
            // Nothing happens when activity is null, and any exception from startActivity is
            // ignored.
            activity?.startActivity(activity.packageManager.getLaunchIntentForPackage(packageName))
        } catch (e: Exception) {
        }
    }
}
