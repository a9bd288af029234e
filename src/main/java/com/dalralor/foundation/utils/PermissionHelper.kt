/*
 * Wraps PermissionsManager for runtime permission requests, showing a toast and saving the time
 * whenever a permission is denied. requestPermissions first asks filterRecentlyDenied which
 * permissions were denied in the last 48 hours. If any of those is still ungranted, the call ends
 * with the callback and a toast and no system prompt. Denial times are kept in prefs, keyed by
 * permission name, and feed the next filter.
 */
package com.dalralor.foundation.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.Fragment
import com.ss.android.common.app.permission.PermissionsManager
import com.ss.android.common.app.permission.PermissionsResultAction
import com.dalralor.foundation.AppUtils
import com.dalralor.foundation.R

object PermissionHelper {

    /**
     * Toast text for the three permissions that have their own message; any other permission falls
     * back to a shared string resource in getRefuseMessage.
     */
    private val refuseMessages = mapOf(
        "android.permission.RECORD_AUDIO" to "麦克风权限未开启",
        "android.permission.CAMERA" to "相机权限未开启",
        "android.permission.WRITE_EXTERNAL_STORAGE" to "存储权限未开启",
    )

    fun requestPermissions(
        activity: Activity?,
        permissions: Array<String>,
        deniedCallback: ((String?) -> Unit)? = null,
        onGranted: () -> Unit,
    ) {
        // A null activity, as from a fragment that is not attached, ends the call with neither
        // callback run.
        if (activity == null) return
        val filteredPermissions = filterRecentlyDenied(permissions)
        // When the feature is on and a permission denied within 48 hours is still ungranted, the
        // system prompt is skipped, so a recent denial is not asked again. Otherwise the normal
        // request below checks every requested permission.
        if (!filteredPermissions.isNullOrEmpty()) {
            val ungranted = filterUngranted(activity, filteredPermissions)
            if (ungranted.isNotEmpty()) {
                // Only the first recently denied, ungranted permission is passed to the callback
                // and named in the toast.
                deniedCallback?.invoke(ungranted.getOrNull(0) ?: "")
                ToastUtils.show(getRefuseMessage(ungranted.getOrNull(0) ?: ""))
                return
            }
        }
        // Requests the full original array, not the filtered one, so permissions that were granted
        // or never denied still go through the manager.
        PermissionsManager.getInstance()
            .requestPermissionsIfNecessaryForResult(activity, permissions, object : PermissionsResultAction() {
                override fun onGranted() {
                    onGranted()
                }

                override fun onDenied(permission: String?) {
                    ToastUtils.show(getRefuseMessage(permission))
                    // Saving the denial time here is what lets filterRecentlyDenied skip a repeat
                    // prompt for the next 48 hours, but only while the permission_request feature
                    // is on.
                    permission?.let { prefs.putLong(it, System.currentTimeMillis()) }
                    deniedCallback?.invoke(permission ?: "")
                }
            })
    }

    fun requestPermissionsFromFragment(
        fragment: Fragment?,
        permissions: Array<String>,
        deniedCallback: ((String?) -> Unit)?,
        onGranted: () -> Unit,
    ) {
        requestPermissions(fragment?.activity, permissions, deniedCallback, onGranted)
    }

    fun hasPermissions(context: Context, vararg permissions: String): Boolean {
        return PermissionsManager.getInstance().hasAllPermissions(context, permissions)
    }

    fun openAppSettings(context: Context) {
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:" + context.packageName)
        )
        context.startActivity(intent)
    }

    private fun getRefuseMessage(permission: String?): String {
        val message = refuseMessages[permission]
        // A missing or empty entry, including one for a null permission, gives the generic refuse
        // string.
        return if (message.isNullOrEmpty()) R.string.foundation_refuse_permission_toast.getStringRes() else message
    }

    private val prefs: SpUtils by lazy {
        SpUtils.of("PermissionsHelper")
    }

    // Keeps only the permissions that were denied within the last 48 hours
    private fun filterRecentlyDenied(permissions: Array<String>): Array<String>? {
        // Null, not an empty array, means the feature is off; both make requestPermissions skip
        // its early exit.
        if (!AppUtils.getAppHelper().hasFeature("permission_request")) return null
        val filtered = mutableListOf<String>()
        for (item in permissions) {
            val lastTime = prefs.getLong(item, 0)
            // A permission never denied reads 0, so its age is the whole epoch time and it falls
            // outside the 172,800,000 ms window.
            val inWindow = (System.currentTimeMillis() - lastTime) <= 48 * 60 * 60 * 1000
            if (inWindow) filtered.add(item)
        }
        return filtered.toTypedArray()
    }

    private fun filterUngranted(activity: Activity, permissions: Array<String>): Array<String> {
        val ungranted = mutableListOf<String>()
        for (item in permissions) {
            if (!PermissionsManager.getInstance().hasPermission(activity, item)) {
                ungranted.add(item)
            }
        }
        return ungranted.toTypedArray()
    }

}
