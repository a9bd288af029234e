package com.bytedance.ies.xbridge.ui.bridge

import android.app.AlertDialog
import android.content.Context
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.common.utils.ContextUtils
import com.bytedance.ies.xbridge.ui.dialog.ShowActionSheetMethod
import com.bytedance.ies.xbridge.ui.model.ActionSheetParams
import com.bytedance.ies.xbridge.ui.model.XShowActionSheetResultModel

/**
 * x.showActionSheet: a list dialog of the page's actions (each with its subtitle under it); answers
 * "select" with the chosen index, or "dismiss" when closed without a choice.
 */
class XShowActionSheetMethod : ShowActionSheetMethod() {

    override fun showActionSheet(params: ActionSheetParams, callback: Callback2, type: XBridgePlatformType) {
        val activity = ContextUtils.getActivity(resolve(Context::class.java))
        if (activity == null) {
            callback.onError(0, "context can not convert to activity")
            return
        }
        if (params.actions.isEmpty()) {
            callback.onError(-3, "no action to show")
            return
        }
        val items = params.actions.map { action ->
            action.subtitle?.takeIf { it.isNotEmpty() }?.let { action.title + "\n" + it } ?: action.title
        }.toTypedArray()
        val builder = AlertDialog.Builder(activity)
            .setItems(items) { _, which ->
                callback.onSuccess(XShowActionSheetResultModel().apply {
                    action = XShowActionSheetResultModel.ResultAction.SELECT
                    detail = XShowActionSheetResultModel.SelectDetail().also { it.index = which }
                })
            }
            .setOnCancelListener {
                callback.onSuccess(XShowActionSheetResultModel().also { it.action = XShowActionSheetResultModel.ResultAction.DISMISS })
            }
        params.title?.takeIf { it.isNotEmpty() }?.let { builder.setTitle(it) }
        params.subtitle?.takeIf { it.isNotEmpty() }?.let { builder.setTitle(params.title?.takeIf { t -> t.isNotEmpty() }?.let { t -> t + "\n" + it } ?: it) }
        builder.show()
    }
}
