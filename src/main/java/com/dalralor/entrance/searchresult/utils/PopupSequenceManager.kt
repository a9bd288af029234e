/*
 * Walks a queue of PopupDelegate providers, taking at most one at a time; the flag showing blocks
 * further picks until this object's onDismiss, registered on the chosen popup, clears it.
 */
package com.dalralor.entrance.searchresult.utils

import android.widget.PopupWindow

/**
 * Shows the popups of the queued providers one at a time; the next one is shown
 * when the current one is dismissed.
 */
class PopupSequenceManager : PopupWindow.OnDismissListener {

    private var currentProvider: PopupDelegate? = null
    private var showing = false

    private val providerQueue = ArrayList<PopupDelegate>()

    /**
     * Forwards to the provider's own listener first, then advances only if that provider allows
     * dismissal.
     */
    override fun onDismiss() {
        currentProvider?.getDismissListener()?.onDismiss()
        showing = false
        if (currentProvider?.canDismiss() == true) {
            showNextWindow()
        }
    }

    fun showNextWindow() {
        if (showing) {
            return
        }

        val iterator = providerQueue.iterator()

        while (iterator.hasNext()) {
            val current = iterator.next()
            // Providers whose isPopupShowing returns false are dropped from the queue for good.
            if (!current.isPopupShowing()) {
                iterator.remove()
                continue
            }

            currentProvider = current
            val popup = current.getPopupWindow() ?: continue
            showing = true
            popup.setOnDismissListener(this)
            current.dismissPopup()
            iterator.remove()
            break
        }
    }

    fun enqueue(provider: PopupDelegate) {
        // Duplicates are ignored by equality.
        if (!providerQueue.contains(provider)) {
            providerQueue.add(provider)
        }
    }
}
