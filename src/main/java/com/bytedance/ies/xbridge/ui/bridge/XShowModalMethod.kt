package com.bytedance.ies.xbridge.ui.bridge

import android.app.AlertDialog
import android.content.Context
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.base.runtime.depend.DependProvider
import com.bytedance.ies.xbridge.base.runtime.depend.DialogBuilder
import com.bytedance.ies.xbridge.common.utils.ContextUtils
import com.bytedance.ies.xbridge.ui.dialog.ShowModalMethod
import com.bytedance.ies.xbridge.ui.model.ShowModalParams
import com.bytedance.ies.xbridge.ui.model.XShowModalMethodResultModel

/**
 * x.showModal: a dialog with the page's title and content; answers "confirm", "cancel" or "mask"
 * (dismissed by a tap outside or back) once the user has chosen. The host's own dialog is used when
 * its style depend shows one.
 */
class XShowModalMethod : ShowModalMethod() {

    override fun showModal(params: ShowModalParams, callback: Callback2, type: XBridgePlatformType) {
        val activity = ContextUtils.getActivity(resolve(Context::class.java))
        if (activity == null) {
            callback.onError(0, "context can not convert to activity")
            return
        }
        // At least one text is needed. A dialog with neither fails as bad input.
        if (params.title.isEmpty() && params.content.isEmpty()) {
            callback.onError(-3, "title and content are both empty")
            return
        }
        fun answer(action: String) = callback.onSuccess(XShowModalMethodResultModel().also { it.action = action })
        val builder = DialogBuilder(activity).apply {
            title = params.title
            message = params.content
            positiveBtnText = params.confirmText.ifEmpty { activity.getString(com.bytedance.ies.xbridge.R.string.xbridge_modal_confirm) }
            // With showCancel false there is no negative button, so "cancel" is never answered.
            negativeBtnText = if (params.showCancel) params.cancelText.ifEmpty { activity.getString(com.bytedance.ies.xbridge.R.string.xbridge_modal_cancel) } else null
            positiveClickListener = android.content.DialogInterface.OnClickListener { _, _ -> answer("confirm") }
            negativeClickListener = android.content.DialogInterface.OnClickListener { _, _ -> answer("cancel") }
            cancelListener = android.content.DialogInterface.OnCancelListener { answer("mask") }
            cancelOnTouchOutside = params.tapMaskToDismiss
        }
        // The page's own provider is tried first, then the default one.
        val styleDepend = resolve(DependProvider::class.java)?.hostStyleUIDepend ?: DependProvider.getDefault()?.hostStyleUIDepend
        // When the host shows the dialog, it carries the listeners, and the fallback below must
        // not show a second one.
        if (styleDepend?.showDialog(builder) == true) {
            return
        }
        // setCancelable follows tapMaskToDismiss, so when that is false, back does not close the
        // dialog either.
        val dialog = AlertDialog.Builder(activity)
            .setTitle(builder.title)
            .setMessage(builder.message)
            .setPositiveButton(builder.positiveBtnText, builder.positiveClickListener)
            .setCancelable(builder.cancelOnTouchOutside)
            .setOnCancelListener(builder.cancelListener)
        builder.negativeBtnText?.let { dialog.setNegativeButton(it, builder.negativeClickListener) }
        // Touch-outside is set on the created dialog as well, since the builder only sets
        // cancelability.
        dialog.create().apply { setCanceledOnTouchOutside(builder.cancelOnTouchOutside) }.show()
    }
}
