package com.dalralor.ocr.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * The camera permission around a capture: checked before it, asked for when missing, and given
 * back afterwards when it was asked for only for that capture.
 */
object CameraPermissionHelper {
    /**
     * Identifies this request's answer in onRequestPermissionsResult.
     */
    const val REQUEST_CODE = 0x0CA

    fun hasPermission(context: Context?): Boolean {
        // A null context counts as not granted.
        context ?: return false
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }

    fun requestPermission(context: Context?) {
        // Only an Activity can ask; any other context returns without asking.
        val activity = context as? Activity ?: return
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), REQUEST_CODE)
    }

    fun releasePermission(context: Context?) {
        // revokeSelfPermissionOnKill exists from API 33 and takes effect when the process dies;
        // below it the grant stays.
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.revokeSelfPermissionOnKill(Manifest.permission.CAMERA)
        }
    }
}
