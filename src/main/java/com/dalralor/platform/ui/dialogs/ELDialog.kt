/*
 * Builds a dialog on top of the full-screen root. The subclass's content layout is inflated into
 * rootView during construction, and clicks that reach the root dismiss it unless
 * outsideDismissible is false. Once the window is attached, a posted WindowOffsetTask listens for
 * keyboard height and moves the content up when the keyboard would cover it. Detaching removes
 * that listener. An optional DialogAnimator gets the root and content views and runs the enter and
 * exit animations. The dialog observes its owner's lifecycle and closes without animation when the
 * owner is destroyed.
 */
package com.dalralor.platform.ui.dialogs

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleObserver
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.agilelogger.ALog
import com.dalralor.entrance.util.registerLifecycleObserver
import com.dalralor.entrance.util.unRegisterLifecycleObserver
import com.dalralor.foundation.utils.toPx
import com.dalralor.foundation.utils.unsafeLazy
import com.dalralor.platform.R
import com.dalralor.platform.ui.dialogs.animator.DialogAnimator
import com.dalralor.platform.utils.KeyboardHeightHelper
import com.dalralor.platform.utils.OwnerLifecycleObserver

open class ELDialog(context: Context, private val contentLayoutResId: Int) : ELFullScreenDialog(context, R.layout.platform_common_el_dialog_root_layout), OwnerLifecycleObserver {
    /**
     * Keeps a strong reference to the dialog until it runs. It is posted from onAttachedToWindow,
     * so the keyboard listener is added from the content view's message queue and not inside the
     * attach callback.
     */
    private class WindowOffsetTask(private val dialog: ELDialog) : Runnable {
        override fun run() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 7045).isSupported) {
                return
            }
            KeyboardHeightHelper.addLayoutListener(dialog.window) { height ->
                if (PatchProxy.proxy(arrayOf<Any?>(height), this, patchRedirect, false, 7044).isSupported) {
                    return@addLayoutListener
                }
                dialog.adjustContentOffset(height)
            }
        }

        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Inflated against rootView with attachToRoot false, so it gets rootView's layout params
     * without being added; attachContent adds it.
     */
    val contentView by unsafeLazy { LayoutInflater.from(context).inflate(contentLayoutResId, rootView, false) }
    open val animator: DialogAnimator? = null
    open val outsideDismissible = true
    open val bottomInset: Int = 0

    open val gravity: Int
        get() = Gravity.CENTER

    /**
     * Runs after the superclass has already set rootView as the window content. Subclass overrides
     * of gravity and outsideDismissible are read here before the subclass's own initializers run,
     * so only overrides written as getters take effect.
     */
    init {
        attachContent()
    }

    override fun onDetachedFromWindow() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect12, false, 7063).isSupported) return
        super.onDetachedFromWindow()
        KeyboardHeightHelper.removeLayoutListener(window)
    }

    override fun onOwnerDestroy() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect12, false, 7059).isSupported) return
        super.onOwnerDestroy()
        unRegisterLifecycleObserver(this as LifecycleObserver)
        // Calls the superclass dismiss directly, skipping any exit animation.
        super.dismiss()
    }

    override fun dismiss() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect12, false, 7053).isSupported) return
        if (animator == null) {
            super.dismiss()
        } else {
            animator?.apply {
                // The real dismissal waits until the animator runs its hide-end action.
                setHideEndAction { super@ELDialog.dismiss() }
                callback?.dismissWindowAnim()
            }
        }
    }

    override fun onAttachedToWindow() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect12, false, 7048).isSupported) return
        super.onAttachedToWindow()
        contentView.post(
                WindowOffsetTask(this)
        )
    }

    override fun show() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect12, false, 7055).isSupported) {
            return
        }
        animator?.apply {
            setViews(rootView, contentView)
            callback?.prepareWindowAnim()
        }
        // Replaces any show listener set earlier, so the enter animation starts once the window is
        // shown.
        setOnShowListener { animator?.callback?.showWindowAnim() }
        super.show()
    }

    private fun attachContent() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect12, false, 7047).isSupported) return
        registerLifecycleObserver(this as LifecycleObserver)
        // Gravity is applied only when the inflated params are FrameLayout.LayoutParams.
        rootView.addView(contentView, (contentView.layoutParams as? FrameLayout.LayoutParams)?.apply { gravity = this@ELDialog.gravity })
        if (outsideDismissible) {
            rootView.setOnClickListener { dismiss() }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val patchRedirectResult = PatchProxy.proxy(arrayOf(ev), this, patchRedirect12, false, 7056)
        if (patchRedirectResult.isSupported) return patchRedirectResult.result as Boolean
        // the flag is read but does not change how touches are dispatched
        outsideDismissible
        return super.dispatchTouchEvent(ev)
    }

    private fun adjustContentOffset(height: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(height), this, patchRedirect12, false, 7057).isSupported) return
        ALog.d("OLFullScreenDialog", "height" + height)
        window?.decorView?.let { rootView ->
            val dialogInset = rootView.height - contentView.bottom - (height + bottomInset.toPx())
            if (dialogInset < 0)
                contentView.translationY = dialogInset.toFloat()
            else
                contentView.translationY = 0F
        }

    }

    companion object {
        @JvmField
        var patchRedirect12: ChangeQuickRedirect? = null
    }

}
