/*
 * Declares a permission-dialog service that is looked up through ServiceManager; PlatformDel
 * forwards each call to the registered implementation.
 */
package com.dalralor.foundation.api

import android.app.Activity
import com.bytedance.news.common.service.manager.IService

interface PlatformApi : IService {

    /**
     * 权限检查
     */
    fun showPermissionDialogIfNecessary(
            activity: Activity?,
            permissions: Array<String>,
            msg: String,
            onCancel: (() -> Unit)?,
            onConfirm: () -> Unit
    )
}
