/*
 * Keeps a popup tied to the view it was shown against: each show call stores that view and
 * registers an attach-state listener on it, so the popup dismisses itself once the view is
 * detached from its window. The listener is registered before the liveness checks, so it stays on
 * the view even when the platform show is skipped. dismiss unregisters it from the stored view
 * before calling the platform dismiss inside MiscUtils.runSafely.
 */
package com.dalralor.platform.ui.popupwindow

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.PopupWindow
import com.ss.android.agilelogger.ALog
import com.dalralor.foundation.utils.MiscUtils
import com.dalralor.foundation.utils.isContextAlive
import com.dalralor.foundation.utils.isViewAlive

open class SafePopupWindow(
    val context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : PopupWindow(context, attrs, defStyleAttr) {

    /**
     * Last view passed to showAsDropDown or showAtLocation, kept so dismiss can unregister the
     * listener from it; null if a null view was passed.
     */
    private var anchorView: View? = null

    // Dismisses the popup once its anchor leaves the window
    private val attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View?) {
        }

        // dismiss only unregisters from anchorView, so removing from v as well covers a v that is
        // no longer the stored view.
        override fun onViewDetachedFromWindow(v: View?) {
            ALog.d("OLSafePopupWindow", "onViewDetachedFromWindow")
            dismiss()
            v?.removeOnAttachStateChangeListener(this)
        }
    }

    override fun dismiss() {
        MiscUtils.runSafely {
            anchorView?.removeOnAttachStateChangeListener(attachListener)
            super.dismiss()
        }
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        anchorView = anchor

        // Removing first keeps the listener registered at most once when the same anchor is shown
        // repeatedly, so one detach triggers one dismiss.
        anchor?.removeOnAttachStateChangeListener(attachListener)
        anchor?.addOnAttachStateChangeListener(attachListener)

        ALog.d(
            "OLSafePopupWindow",
            "showAsDropDown, context.isValidate():${context.isContextAlive()} anchor.isValidate():${anchor.isViewAlive()}"
        )
        // If either check fails the show is skipped without notice, but anchorView and the
        // listener are already set.
        if (anchor.isViewAlive() && context.isContextAlive()) {
            MiscUtils.runSafely {
                super.showAsDropDown(anchor, xoff, yoff, gravity)
            }
        }
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        anchorView = parent

        parent?.removeOnAttachStateChangeListener(attachListener)
        parent?.addOnAttachStateChangeListener(attachListener)

        ALog.d(
            "OLSafePopupWindow",
            "showAtLocation, context.isValidate():${context.isContextAlive()} parent.isValidate():${parent.isViewAlive()}"
        )
        if (parent.isViewAlive() && context.isContextAlive()) {
            MiscUtils.runSafely {
                super.showAtLocation(parent, gravity, x, y)
            }
        }
    }
}
