/*
 * Update dialog taking part in priority-based dialog scheduling with priority 99. showMainDialog
 * only enqueues it through PriorityDialogWrapper, and show2 sets up and shows it. Its dismiss
 * listener, registered on the wrapper, reports the close with the current autoUpdate flag.
 */
package com.dalralor.entrance.update

import android.content.Context
import android.content.DialogInterface
import com.ss.android.update.IUpdateMainDialog
import com.dalralor.platform.strategy.ListenerRegistry
import com.dalralor.platform.strategy.PriorityDialog
import com.dalralor.platform.strategy.PriorityDialogWrapper

class UpdateMainDialog(
    context: Context
) : BaseUpdateDialog(context), DialogInterface.OnDismissListener, IUpdateMainDialog, PriorityDialog {

    /**
     * The wrapper serves as the listener registry, and this dialog registers itself on it for
     * dismiss events.
     */
    private val strategy: PriorityDialogWrapper = PriorityDialogWrapper(this, this).apply {
        addOnDismissListener(this@UpdateMainDialog)
    }

    override val listeners: ListenerRegistry
        get() = strategy


    override val priority: Int
        get() = 99

    override fun show2() {
        setupDialog()
        show()
    }


    override fun isShowMainDialog(): Boolean {
        return isShowing
    }

    override fun showMainDialog() {
        // The dialog is only queued here, and show2 performs the actual setup and display.
        strategy.enqueue()
    }

    override fun isAutoUpdate(autoUpdate: Boolean) {
        setAutoUpdate(autoUpdate)
    }

    /**
     * Reports a close using the autoUpdate value set through isAutoUpdate.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        getUpdateHelper().clickCloseButton(getAutoUpdate())
    }
}
