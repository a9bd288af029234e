/*
 * Exposes PlatformApi as a singleton object that forwards every call to the implementation
 * ServiceManager returns, so callers need no lookup of their own.
 */
package com.dalralor.foundation.api

import android.app.Activity
import com.bytedance.news.common.service.manager.ServiceManager

object PlatformDel : PlatformApi {

    /**
     * Resolved once, when PlatformDel is first used; each call then goes to this same object with
     * its arguments unchanged.
     */
    private val delegate: PlatformApi = ServiceManager.getService(PlatformApi::class.java)

    override fun showPermissionDialogIfNecessary(
            activity: Activity?,
            permissions: Array<String>,
            msg: String,
            onCancel: (() -> Unit)?,
            onConfirm: () -> Unit
    ) {
        delegate.showPermissionDialogIfNecessary(activity, permissions, msg, onCancel, onConfirm)
    }
}
