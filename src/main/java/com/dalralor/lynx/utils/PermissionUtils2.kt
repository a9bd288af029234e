/*
 * Finds which of the requested permissions are still missing. If any are missing, it asks for them
 * through a reporting wrapper; otherwise it runs the callback at once. doRequestPermissions asks
 * the privacy behavior reporter whether ActivityCompat.requestPermissions may run, and reports the
 * outcome when alarms are enabled. deniedPermissions is object-level state that is cleared on each
 * call.
 */
package com.dalralor.lynx.utils

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bytedance.privacy.toolkit.PrivacyStrategy
import com.bytedance.privacy.toolkit.report.BehaviorReporter
import com.bytedance.privacy.toolkit.scene.SceneManager
import com.bytedance.privacy.toolkit.utils.HookLog
import com.bytedance.privacy.toolkit.utils.PrivacyEventReporter
import me.ele.lancet.base.annotations.Proxy
import me.ele.lancet.base.annotations.TargetClass

object PermissionUtils2 {
    /**
     * This list is shared across calls, so its contents only reflect the most recent
     * requestPermissions call.
     */
    private val deniedPermissions: MutableList<String> = ArrayList()


    /**
     * 申请相关权限，如果不缺少权限直接回调
     *
     * @param permissions 申请哪些权限
     * @param off              申请得到的权限回调
     */
    fun requestPermissions(activity: Activity?, permissions: Array<String>, off: (() -> Unit)?) {
        if (activity == null) {
            return
        }
        deniedPermissions.clear()
        for (permission in permissions) {
            //查看允许权那些限值
            val permissionState = ContextCompat.checkSelfPermission(activity, permission)
            //如果没有权限
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission)
            }
        }

        // 没有权限则申请权限，弹出申请框，否则直接回调
        if (deniedPermissions.size > 0) {
            // The full permissions array is requested with fixed code 177, not only the denied
            // ones. The callback does not run on this path, so the result must be handled by the
            // activity.
            doRequestPermissions(activity, permissions, 177)
        } else {
            off?.invoke()
        }
    }

    @Proxy
    @TargetClass
    @JvmStatic
    fun doRequestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) {
        var permitted = false
        var privacyAlarm = PrivacyStrategy.getInstance().isAlarmEnabled()
        var scene = SceneManager.getInstance().getScene()
        var privacyFrom = "行为上报"
        try {
            val h = 10111;
            val behaviorReportResult = BehaviorReporter.report(h, scene, "void", activity, permissions, requestCode)
            privacyAlarm = behaviorReportResult.second.first
            privacyFrom = behaviorReportResult.second.second
            // The system dialog is requested only when the reporter returns a nonzero first value.
            // Exceptions are logged and not rethrown, so a failure means no request is made.
            if (behaviorReportResult.first != 0) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode)
                permitted = true
            }
        } catch (th: Throwable) {
            HookLog.logError(th)
        } finally {
            if (privacyAlarm) {
                // Reports 1 when requestPermissions was called and 0 otherwise, together with the
                // alarm label from the reporter.
                PrivacyEventReporter.report("ActivityCompat", "requestPermissions", 10111, scene, if (permitted) 1 else 0, privacyFrom)
            }
        }
    }
}
