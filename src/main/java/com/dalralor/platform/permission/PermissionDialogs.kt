/*
 * Kotlin extensions on PermissionHelper run a callback once the given permissions are already
 * held, or once the user taps the confirm button of a prompt dialog.
 * showPermissionDialogIfNecessary resolves the message resource and delegates to
 * showPermissionDialogWithMessage, which does the actual checking. A null activity always takes
 * the cancel path. Missing permissions show an ELCommonDialog whose buttons dismiss it and then
 * run onConfirm or onCancel.
 */
package com.dalralor.platform.permission

import android.app.Activity
import androidx.annotation.StringRes
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.common.app.permission.PermissionsManager
import com.dalralor.foundation.utils.PermissionHelper
import com.dalralor.foundation.utils.getStringRes
import com.dalralor.platform.R
import com.dalralor.platform.base.util.SafeCollections
import com.dalralor.platform.ui.dialogs.ELCommonDialog

/**
 * A single file-level redirect field serves both top-level functions. They pass it with a null
 * target and the static flag set to true.
 */
private var changeQuickRedirect: ChangeQuickRedirect? = null

/**
 * 弹出提示用户打开对应权限的引导弹窗
 * @param activity activity
 * @param permissions 需要检查的权限类型列表
 * @param messageRes 权限弹窗提示语的字符串资源 id
 * @param onCancel 选择取消执行的逻辑, activity 为空时也会执行
 * @param onConfirm 已拥有全部权限或选择同意后执行的逻辑
 */
fun PermissionHelper.showPermissionDialogIfNecessary(
    activity: Activity?,
    permissions: Array<String>,
    @StringRes messageRes: Int,
    onCancel: (() -> Unit)? = null,
    onConfirm: () -> Unit
) {
    if (PatchProxy.proxy(
            arrayOf<Any?>(this, activity, permissions, messageRes, onCancel, onConfirm),
            null,
            changeQuickRedirect,
            true,
            6683
        ).isSupported
    ) {
        return
    }
    showPermissionDialogWithMessage(
        activity,
        permissions,
        getStringRes(messageRes),
        onCancel,
        onConfirm
    )
}

/**
 * 允许自定义权限弹窗 message (相对于 [showPermissionDialogIfNecessary])
 */
fun PermissionHelper.showPermissionDialogWithMessage(
    activity: Activity?,
    permissions: Array<out String>,
    msg: String,
    onCancel: (() -> Unit)? = null,
    onConfirm: () -> Unit
) {
    if (PatchProxy.proxy(
            arrayOf<Any?>(this, activity, permissions, msg, onCancel, onConfirm),
            null,
            changeQuickRedirect,
            true,
            6684
        ).isSupported
    ) {
        return
    }
    // With no activity, no permissions can be checked and no dialog shown, so onCancel runs (when
    // given) and onConfirm never does.
    if (activity == null) {
        onCancel?.invoke()
        return
    }

    // map queries every permission, with no early stop. The results are joined with && starting
    // from true. For example, granted and denied give true && true = true, then true && false =
    // false, so the dialog appears.
    val hasAll = SafeCollections.safeReduce(
        permissions.map { PermissionsManager.getInstance().hasPermission(activity, it) }, true
    ) { acc: Boolean, current -> acc && current }

    if (hasAll) {
        onConfirm()
    } else {
        ELCommonDialog.show(activity) {
            setTitleRes(R.string.platform_need_apply_permission)
            setContentText(msg)
            // The dialog requests no permission itself. Tapping confirm only dismisses it and then
            // calls onConfirm.
            setPositiveButtonRes(R.string.platform_to_apply_permission) { dialog ->
                dialog.dismiss()
                onConfirm()
            }
            // Dismissing comes before onCancel, which stays optional here just as for the
            // null-activity case.
            setNegativeButtonRes(R.string.platform_cancel_apply_permission) { dialog ->
                dialog.dismiss()
                onCancel?.invoke()
            }
        }
    }
}
