/*
 * Supplies the host's UI hooks for bridge calls: toasts, loading indicators, dialogs and action
 * sheets. Every override first consults PatchProxy.proxy with the companion's changeQuickRedirect
 * and returns its result when isSupported is set. Only showToast has behaviour of its own, showing
 * the builder's message through ToastUtils2. The loading, dialog and action-sheet methods return
 * whatever the IHostStyleUIDepend default implementation returns.
 */
package com.dalralor.lynx.host.depend

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.xbridge.base.runtime.depend.ActionSheetBuilder
import com.bytedance.ies.xbridge.base.runtime.depend.DialogBuilder
import com.bytedance.ies.xbridge.base.runtime.depend.IHostStyleUIDepend
import com.bytedance.ies.xbridge.base.runtime.depend.ShowActionSheetListener
import com.bytedance.ies.xbridge.base.runtime.depend.ToastBuilder
import com.bytedance.ies.xbridge.model.context.BridgeContext
import com.dalralor.foundation.utils.ToastUtils2

class LynxStyleUIDepend : IHostStyleUIDepend {
    companion object {
        /**
         * Read by every proxy call in this class; it starts as null.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun showToast(toastBuilder: ToastBuilder): Boolean {
        val proxyResult = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(toastBuilder), this, LynxStyleUIDepend.Companion.changeQuickRedirect, false, 5657);
        if (proxyResult.isSupported)
            return proxyResult.result as Boolean
        // No property of toastBuilder other than message is read, and true is reported without
        // checking whether the toast was shown.
        ToastUtils2.showToast(toastBuilder.message)
        return true
    }

    /**
     * The Boolean? return type lets the super result, which may be null, pass through unchanged;
     * hideLoading, showDialog and showActionSheet do the same.
     */
    override fun showLoading(bridgeContext: BridgeContext?): Boolean? {
        val proxyResult = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(bridgeContext), this, LynxStyleUIDepend.Companion.changeQuickRedirect, false, 5658);
        if (proxyResult.isSupported)
            return proxyResult.result as Boolean?
        return super.showLoading(bridgeContext)
    }

    override fun hideLoading(bridgeContext: BridgeContext?): Boolean? {
        val proxyResult = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(bridgeContext), this, LynxStyleUIDepend.Companion.changeQuickRedirect, false, 5656);
        if (proxyResult.isSupported)
            return proxyResult.result as Boolean?
        return super.hideLoading(bridgeContext)
    }

    override fun showDialog(dialogBuilder: DialogBuilder): Boolean? {
        val proxyResult = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(dialogBuilder), this, LynxStyleUIDepend.Companion.changeQuickRedirect, false, 5655);
        if (proxyResult.isSupported)
            return proxyResult.result as Boolean?
        return super.showDialog(dialogBuilder)
    }

    override fun showActionSheet(actionSheetBuilder: ActionSheetBuilder, showActionSheetListener: ShowActionSheetListener): Boolean? {
        val proxyResult = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(actionSheetBuilder, showActionSheetListener), this, LynxStyleUIDepend.Companion.changeQuickRedirect, false, 5659);
        if (proxyResult.isSupported)
            return proxyResult.result as Boolean?
        return super.showActionSheet(actionSheetBuilder, showActionSheetListener)
    }
}
