/*
 * Queues priority dialogs and shows them one at a time, highest priority first, and only while the
 * bound lifecycle is resumed. addDialog registers the manager as each dialog's show and dismiss
 * listener and sorts the queue. When a dialog reports its show, onShow records it as
 * currentDialog, which blocks further shows. onDismiss clears it and shows the next dialog.
 * bindLifecycle must come first, because with no lifecycle event recorded nothing shows, and
 * ON_DESTROY unhooks and empties the queue.
 */
package com.dalralor.platform.strategy

import android.content.DialogInterface
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

object HomeDialogPriorityManager : DialogInterface.OnDismissListener,
    DialogInterface.OnShowListener, LifecycleEventObserver {

    private var lifecycleOwner: LifecycleOwner? = null
    private var lastEvent: Lifecycle.Event? = null
    private val dialogQueue = mutableListOf<PriorityDialog>()
    private var currentDialog: PriorityDialog? = null

    @Synchronized
    private fun showNextDialog() {
        if (!canShowDialog()) {
            return
        }

        // The dialog leaves the queue before show2, so the queue holds only waiting dialogs, and
        // the shown one is tracked through onShow.
        val dialog = dialogQueue.removeFirstOrNull()
        dialog?.show2()
    }

    private fun canShowDialog(): Boolean {
        val event = lastEvent
        return if (event != null) {
            if (currentDialog != null) {
                return false
            }
            // The target state of the last event decides, so ON_PAUSE gives STARTED and blocks
            // showing, while ON_RESUME gives RESUMED and allows it.
            event.targetState.isAtLeast(Lifecycle.State.RESUMED)
        } else {
            false
        }
    }

    private fun detachAll() {
        lifecycleOwner?.lifecycle?.removeObserver(this)
        synchronized(this) {
            // Each queued dialog is unhooked from the manager and removed. A dialog already on
            // screen is not in the queue and keeps its listeners.
            dialogQueue.iterator().let { iterator ->
                while (iterator.hasNext()) {
                    val dialog = iterator.next()
                    dialog.listeners.removeOnShowListener(this)
                    dialog.listeners.removeOnDismissListener(this)
                    iterator.remove()
                }
            }
        }
    }

    @Synchronized
    fun removeDialog(dialog: PriorityDialog?) {
        if (dialog == null) return
        dialogQueue.remove(dialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Only the dialog on screen lets the next one show, so the second report of a cancel
        // shows no further dialog.
        val wasShowing = dialog == currentDialog
        if (wasShowing) {
            currentDialog = null
        }
        removeDialog(dialog as? PriorityDialog)
        if (wasShowing) showNextDialog()
    }

    override fun onShow(dialog: DialogInterface) {
        if (dialog is PriorityDialog) {
            currentDialog = dialog
        }
    }

    fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        detachAll()
        this.lifecycleOwner = lifecycleOwner
        lifecycleOwner.lifecycle.addObserver(this)
        // Records the event that reaches the current state, for example RESUMED gives ON_RESUME,
        // so showing works before any callback arrives. INITIALIZED and DESTROYED give null, so
        // nothing shows.
        this.lastEvent = Lifecycle.Event.upTo(lifecycleOwner.lifecycle.currentState)
    }

    /**
     * 入队弹窗
     * @param dialog 入队的弹窗
     */
    @Synchronized
    fun addDialog(dialog: PriorityDialog) {
        // A dialog already queued is neither registered again nor added twice, but showNextDialog
        // still runs.
        if (!dialogQueue.contains(dialog)) {
            dialog.listeners.addOnShowListener(this)
            dialog.listeners.addOnDismissListener(this)
            dialogQueue.add(dialog)
            if (dialogQueue.size > 1) {
                // The sort is stable, so dialogs of equal priority keep their enqueue order.
                dialogQueue.sortWith(PriorityComparator())
            }
        }
        showNextDialog()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        lastEvent = event
        // ON_RESUME retries showing, which releases dialogs queued while the lifecycle was paused.
        if (event == Lifecycle.Event.ON_DESTROY) {
            detachAll()
        } else if (event == Lifecycle.Event.ON_RESUME) {
            showNextDialog()
        }
    }
}
