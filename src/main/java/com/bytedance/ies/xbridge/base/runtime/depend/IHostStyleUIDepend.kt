package com.bytedance.ies.xbridge.base.runtime.depend

import com.bytedance.ies.xbridge.model.context.BridgeContext

/**
 * The host's own toast, loading, dialog and action sheet. A null answer means the host leaves it
 * to the bridge method.
 */
interface IHostStyleUIDepend {
    /**
     * Unlike the others, this has no default and must give a non-null answer.
     */
    fun showToast(toastBuilder: ToastBuilder): Boolean

    /**
     * The Boolean? answers default to null, which leaves the UI to the bridge method.
     */
    fun showLoading(bridgeContext: BridgeContext?): Boolean? = null

    fun hideLoading(bridgeContext: BridgeContext?): Boolean? = null

    fun showDialog(dialogBuilder: DialogBuilder): Boolean? = null

    fun showActionSheet(actionSheetBuilder: ActionSheetBuilder, showActionSheetListener: ShowActionSheetListener): Boolean? = null
}
