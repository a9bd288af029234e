/*
 * Passes the share SDK's permission checks to PermissionsManager and its permission requests to
 * PermissionHelper, then sends the results back to the SDK callback.
 */
package com.dalralor.share

import android.app.Activity
import android.content.Context
import com.bytedance.ug.sdk.share.api.a.h
import com.bytedance.ug.sdk.share.api.b.m
import com.bytedance.ug.sdk.share.api.entity.ShareContent
import com.ss.android.common.app.permission.PermissionsManager
import com.dalralor.foundation.utils.PermissionHelper

/**
 * 分享权限检查器
 */
class SharePermissionChecker : m {

    override fun a(context: Context, permission: String): Boolean {
        return PermissionsManager.getInstance().hasPermission(
            context,
            permission
        )
    }

    /**
     * content is not used. The request depends only on the activity and the permission array.
     */
    override fun requestPermissions(
        activity: Activity?,
        permissions: Array<String>,
        content: ShareContent?,
        callback: h?
    ) {
        // The first lambda passes the result data to callback.a(data), and the second calls
        // callback.a() with no argument. When callback is null, both outcomes are dropped.
        PermissionHelper.requestPermissions(
            activity,
            permissions,
            { permissionResultData ->
                callback?.a(permissionResultData)
            },
            {
                callback?.a()
            }
        )
    }
}
