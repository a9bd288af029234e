/*
 * Shown when the user checks for updates: it turns autoUpdate off, sets up and shows the dialog,
 * then reports the scene to UpdateHelper.
 */
package com.dalralor.entrance.update

import android.content.Context
import com.ss.android.update.IUpdateCheckDialog

/**
 * 主动检测更新弹窗
 */
class UpdateCheckDialog(context: Context) : BaseUpdateDialog(context), IUpdateCheckDialog {

    override fun isShowCheckDialog(): Boolean {
        return isShowing
    }

    override fun showCheckDialog(status: Int) {
        setAutoUpdate(false)
        setupDialog()
        show()
        getUpdateHelper().showUpdateDialogScene(false)
    }
}
