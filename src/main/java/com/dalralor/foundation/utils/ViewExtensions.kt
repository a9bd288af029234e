package com.dalralor.foundation.utils

import android.view.View

// Receiver forms of the view helpers in ViewUtils.kt, for callers that call them on the view.

fun View?.setVisible(visible: Boolean = true) = setVisible(this, visible)

fun View?.setGone() = setGone(this)

fun View?.setInvisible() = setInvisible(this)

fun View?.isVisible(): Boolean = isVisible(this)

fun View?.visible(visible: Boolean = true) = setVisible(this, visible)

fun View?.visibleOrGone(visible: Boolean) = setVisible(this, visible)

fun View?.gone() = setGone(this)

fun View?.invisible() = setInvisible(this)

fun View?.hide() = setGone(this)

fun View?.show() = setVisible(this)

fun View?.isViewVisible(): Boolean = isVisible(this)

/**
 * Sets the view's layout width or height in pixels; a view without layout params is left as it is.
 */
fun View?.setViewWidth(width: Int) {
    // A null view, or one without layout params yet, is left unchanged.
    val params = this?.layoutParams ?: return
    params.width = width
    // Assigning the params back makes the view request a new layout; changing the field alone does
    // not.
    layoutParams = params
}

fun View?.setViewHeight(height: Int) {
    val params = this?.layoutParams ?: return
    params.height = height
    layoutParams = params
}
