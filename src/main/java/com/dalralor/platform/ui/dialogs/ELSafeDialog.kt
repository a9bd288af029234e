/*
 * Guards show and dismiss against a dead host activity and gives subclasses hooks around both
 * calls.
 */
package com.dalralor.platform.ui.dialogs

import android.app.Dialog
import android.content.Context
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.platform.base.util.ActivityChecker

open class ELSafeDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun show() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 7069).isSupported) {
            return
        }
        //Activity还存活，且非被销毁Activity中才显示
        if(ActivityChecker.isActivityAlive(context)){
            onBeforeShow()
            super.show()
        }
    }
    override fun dismiss() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 7068).isSupported) {
            return
        }
        //确保Activity还存活
        val activity = ContextUtils.getActivity(context)
        // If getActivity returns null or the activity is destroyed, the dialog stays open and
        // onDismissed is not called.
        if(activity!=null&&(!activity.isDestroyed)){
            super.dismiss()
            onDismissed()
        }
    }

    /**
     * Runs just before the window is shown, and only after the activity check has passed.
     */
    open fun onBeforeShow() {

    }

    open fun onDismissed(){

    }
}
