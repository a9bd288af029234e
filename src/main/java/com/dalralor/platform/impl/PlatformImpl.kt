/*
 * Implements PlatformApi by passing the activity, permissions, rationale message and both
 * callbacks unchanged to PermissionHelper.showPermissionDialogWithMessage.
 */
package com.dalralor.platform.impl

import android.app.Activity
import com.dalralor.foundation.api.PlatformApi
import com.dalralor.foundation.utils.PermissionHelper
import com.dalralor.platform.permission.showPermissionDialogWithMessage

class PlatformImpl : PlatformApi {
    override fun showPermissionDialogIfNecessary(
        activity: Activity?,
        permissions: Array<String>,
        showRationaleMessage: String,
        onCancel: (() -> Unit)?,
        onConfirm: () -> Unit
    ) {
        PermissionHelper.showPermissionDialogWithMessage(
            activity,
            permissions,
            showRationaleMessage,
            onCancel,
            onConfirm
        )
    }
}
