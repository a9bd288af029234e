package com.bytedance.ies.xbridge.system.bridge

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.system.method.CheckPermissionMethod
import com.bytedance.ies.xbridge.system.model.CheckPermissionParams
import com.bytedance.ies.xbridge.system.model.CheckPermissionResult

/**
 * x.checkPermission: whether the app holds the Android permissions behind a page's permission name.
 */
class XCheckPermissionMethod : CheckPermissionMethod() {

    override fun handleCheckPermission(params: CheckPermissionParams, callback: CheckPermissionCallback, type: XBridgePlatformType) {
        val context = resolve(Context::class.java)
        if (context == null) {
            callback.onFailure(0, "Context not provided in host")
            return
        }
        // Notifications have no runtime permission, so this checks whether notifications are
        // enabled instead of looking in the map.
        val granted = when (params.permission) {
            "notification" -> NotificationManagerCompat.from(context).areNotificationsEnabled()
            else -> {
                val permissions = PERMISSIONS[params.permission]
                // A name outside the map is bad input (-3), not a denial.
                if (permissions == null) {
                    callback.onFailure(-3, "unknown permission: ${params.permission}")
                    return
                }
                // Every listed permission must be granted, so calendar with read but not write is
                // still denied.
                permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
            }
        }
        callback.onSuccess(CheckPermissionResult().apply {
            // Only PERMITTED or DENIED is ever answered here.
            status = if (granted) CheckPermissionResult.Status.PERMITTED else CheckPermissionResult.Status.DENIED
        })
    }

    companion object {
        /**
         * Maps page permission names to the Android permissions each one needs.
         */
        private val PERMISSIONS = mapOf(
            "camera" to listOf(Manifest.permission.CAMERA),
            "microphone" to listOf(Manifest.permission.RECORD_AUDIO),
            "photoAlbum" to listOf(Manifest.permission.READ_EXTERNAL_STORAGE),
            "location" to listOf(Manifest.permission.ACCESS_FINE_LOCATION),
            "vibrate" to listOf(Manifest.permission.VIBRATE),
            "calendar" to listOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        )
    }
}
