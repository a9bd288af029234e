/*
 * Base for dialog show and hide animations. A caller passes the background and content views in
 * through setViews, then drives the animation through the callback that a subclass supplies.
 * Subclasses read the listeners set here and attach them to their own animators. Callback methods
 * do nothing to a view that is still null.
 */
package com.dalralor.platform.ui.dialogs.animator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

abstract class DialogAnimator {
    var backgroundView: View? = null
        private set

    var contentView: View? = null
        private set

    var showListener: AnimatorListenerAdapter? = null

    var hideListener: AnimatorListenerAdapter? = null

    /**
     * Replaces any hideListener already set. The block runs when the hide animation ends, which on
     * Android also happens after a cancel.
     */
    fun setHideEndAction(block: () -> Unit) {
        hideListener = object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                block()
            }
        }
    }

    open val callback: AnimCallback? = null

    fun setViews(backgroundView: View?, contentView: View?) {
        this.backgroundView = backgroundView
        this.contentView = contentView
    }


    interface AnimCallback {
        fun showWindowAnim(dx: Float? = null, dy: Float? = null) {}
        fun dismissWindowAnim() {}
        fun prepareWindowAnim() {}
    }


}
