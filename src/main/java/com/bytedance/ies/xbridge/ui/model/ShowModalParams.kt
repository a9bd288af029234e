package com.bytedance.ies.xbridge.ui.model

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.getBoolean
import com.bytedance.ies.xbridge.getString
import com.bytedance.ies.xbridge.model.params.BaseParamModel

/**
 * Params of x.showModal: the dialog's texts, whether it has a cancel button and whether a tap on
 * the mask dismisses it.
 */
class ShowModalParams : BaseParamModel() {
    var title: String = ""
    var content: String = ""
    var showCancel: Boolean = true
    var cancelText: String = ""
    var confirmText: String = ""
    var tapMaskToDismiss: Boolean = false

    override fun provideParamList(): List<String> =
        listOf("title", "content", "showCancel", "cancelText", "confirmText", "tapMaskToDismiss")

    companion object {
        @JvmStatic
        fun parse(params: BridgeParams): ShowModalParams = ShowModalParams().apply {
            title = params.getString("title")
            content = params.getString("content")
            showCancel = params.getBoolean("showCancel", true)
            cancelText = params.getString("cancelText")
            // An empty button text is replaced by a default string when the dialog is built.
            confirmText = params.getString("confirmText")
            tapMaskToDismiss = params.getBoolean("tapMaskToDismiss", false)
        }
    }
}
