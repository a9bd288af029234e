/*
 * Takes over a Dialog's show, cancel and dismiss callbacks and passes them on to listeners
 * registered through ListenerRegistry. This lets the priority manager learn when the dialog
 * appears and goes. Because a Dialog holds one listener of each kind, listeners set on it earlier
 * stop firing, and a later setter call on the dialog would cut the wrapper out. enqueue hands the
 * paired PriorityDialog to the manager.
 */
package com.dalralor.platform.strategy

import android.app.Dialog
import android.content.DialogInterface

class PriorityDialogWrapper(
    dialog: Dialog,
    private val iPriorityDialog: PriorityDialog
) : ListenerRegistry {
    private val showListeners = mutableListOf<DialogInterface.OnShowListener?>()
    private val dismissListeners = mutableListOf<DialogInterface.OnDismissListener?>()

    init {
        dialog.setOnShowListener { di ->
            showListeners.forEach { listener ->
                listener?.onShow(di)
            }
        }
        // A cancel is reported to the dismiss listeners as well
        dialog.setOnCancelListener { di ->
            dismissListeners.forEach { listener ->
                listener?.onDismiss(di)
            }
        }
        // After a cancel the Dialog also dismisses, so listeners get onDismiss twice for one
        // cancel.
        dialog.setOnDismissListener { di ->
            dismissListeners.forEach { listener ->
                listener?.onDismiss(di)
            }
        }
    }

    /**
     * Queues iPriorityDialog rather than the wrapped Dialog, and the manager hooks in through its
     * listeners.
     */
    fun enqueue() {
        HomeDialogPriorityManager.addDialog(iPriorityDialog)
    }

    override fun removeOnDismissListener(listener: DialogInterface.OnDismissListener) {
        dismissListeners.remove(listener)
    }

    override fun addOnDismissListener(listener: DialogInterface.OnDismissListener) {
        // Duplicates are skipped, so each listener hears each event once.
        if (!dismissListeners.contains(listener)) {
            dismissListeners.add(listener)
        }
    }

    override fun removeOnShowListener(listener: DialogInterface.OnShowListener) {
        showListeners.remove(listener)
    }

    override fun addOnShowListener(listener: DialogInterface.OnShowListener) {
        if (!showListeners.contains(listener)) {
            showListeners.add(listener)
        }
    }

}
