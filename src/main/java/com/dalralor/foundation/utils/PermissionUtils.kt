package com.dalralor.foundation.utils

import android.app.Activity
import com.dalralor.foundation.api.PlatformDel

/**
 * Permission requests in the forms their callers use: request asks the system (PermissionHelper),
 * requestWithTip first shows the platform's permission tip and goes on when the user confirms.
 */
object PermissionUtils {

    fun requestPermissions(
        activity: Activity?,
        permissions: Array<String>,
        onDenied: ((String?) -> Unit)? = null,
        onGranted: () -> Unit
    ) {
        PermissionHelper.requestPermissions(activity, permissions, onDenied, onGranted)
    }

    /**
     * The same request without a denial callback, so a denial is not reported.
     */
    fun request(activity: Activity?, permissions: Array<String>, onGranted: () -> Unit) {
        PermissionHelper.requestPermissions(activity, permissions, null, onGranted)
    }

    fun requestWithTip(activity: Activity?, permissions: Array<String>, tip: String, onConfirm: () -> Unit) {
        PlatformDel.showPermissionDialogIfNecessary(activity, permissions, tip, null, onConfirm)
    }

    fun requestWithTipRes(activity: Activity?, permissions: Array<String>, tipRes: Int, onConfirm: () -> Unit) {
        // Resolves the tip text from its resource id before the dialog is shown.
        requestWithTip(activity, permissions, getStringRes(tipRes), onConfirm)
    }
}
