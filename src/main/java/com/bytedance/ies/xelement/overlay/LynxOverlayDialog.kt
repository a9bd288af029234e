package com.bytedance.ies.xelement.overlay

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.WindowManager

/**
 * This class extends android dialog. it is used as a container for [LynxOverlayView].
 */
class LynxOverlayDialog(context: Context, private val overlay: LynxOverlayView) :
    Dialog(context, R.style.OverlayTheme) {

    // Status bar height, resolved lazily from the overlay's Lynx context.
    private val statusBarHeight: Int by lazy {
        computeStatusBarHeight(overlay.lynxContext)
    }

    private fun getStatusBarOffset(): Int {
        // A translucent status bar means the content is drawn under it, so no vertical correction
        // is needed.
        return if (overlay.isStatusBarTranslucent()) 0 else -statusBarHeight
    }

    /**
     * Keeps the window unfocusable while it is shown, so showing the dialog does not take focus
     * from the activity.
     */
    override fun show() {
        // Keep the window unfocusable while it is being shown
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )

        super.show()
        ownerActivity?.let {
            // Copy SYSTEM_UI_FLAG_*
            val sysUiVisibility = it.window?.decorView?.systemUiVisibility ?: return@let
            // Copies the owner activity's system UI flags so the dialog does not change the status
            // bar or navigation bar state.
            window?.decorView?.systemUiVisibility = sysUiVisibility
        }

        // Restore the window's focusability flag after the window has been shown
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Make the window fill the entire screen.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    private fun computeStatusBarHeight(context: Context): Int {
        // Reads the platform status bar height resource by name; 0 is returned when the identifier
        // is not found.
        val statusBarHeightId = context.resources.getIdentifier(
            "status_bar_height", "dimen", "android"
        )
        return if (statusBarHeightId > 0)
            context.resources.getDimensionPixelSize(statusBarHeightId) else 0
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only touches inside the overlay are passed to the Lynx context handler; every touch
        // still goes to the shared dispatcher.
        if (isTouchInside(ev.x, ev.y)) {
            overlay.lynxContext.h().a(ev, overlay)
        }

        // Let the shared overlay dispatcher route the event
        return OverlayTouchDispatcher.dispatchTouchEvent(ev)
    }

    fun dispatchContentTouchEvent(ev: MotionEvent): Boolean {
        val offsetX = overlay.getOffsetX()
        val offsetY = overlay.getOffsetY()

        // Moves the event into content coordinates for dispatch, then undoes the shift so the
        // caller's event is left unchanged.
        ev.offsetLocation(-offsetX, -offsetY);
        val eaten = super.dispatchTouchEvent(ev)
        ev.offsetLocation(offsetX, offsetY);

        return eaten
    }

    fun dispatchTouchToActivity(event: MotionEvent): Boolean {
        val activity = overlay.lynxContext.baseContext as? Activity ?: return false
        val statusBarOffset = getStatusBarOffset()

        // The shift is reversed after dispatch so the same event can be reused by later handlers.
        event.offsetLocation(0f, -statusBarOffset.toFloat())
        val eaten = activity.dispatchTouchEvent(event)
        event.offsetLocation(0f, statusBarOffset.toFloat())

        return eaten
    }

    fun isTouchInside(x: Float, y: Float): Boolean {
        return overlay.containsPoint(x, y)
    }
}
