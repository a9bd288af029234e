package com.android.ttcjpaysdk.base.ktextension

import android.view.View
import android.view.ViewGroup

fun View.setVisible() {
    this.visibility = View.VISIBLE
}

/**
 * setGone 方法 | set the view gone
 */
fun View.setGone() {
    this.visibility = View.GONE
}

/**
 * setInvisible 方法 | set the view invisible
 */
fun View.setInvisible() {
    this.visibility = View.INVISIBLE
}

internal fun <T : View> T?.setDebouncedClick(doClick: (T) -> Unit) {
    this?.let {
        // Uses a fixed 500 ms window for each click.
        setDebouncedClickWithDelay(doClick, 500L)
    }
}

internal fun <T : View> T?.setDebouncedClickWithDelay(
    doClick: (T) -> Unit,
    delayMs: Long
) {
    this?.setOnClickListener { v ->
        // 全局防抖：点击后在 delayMs 内忽略所有后续点击
        if (ClickDebounce.enabled) {
            // The flag is cleared before doClick runs, so clicks triggered during the handler are
            // also ignored.
            ClickDebounce.enabled = false
            ClickDebounce.handler.postDelayed(ClickDebounce.resetTask, delayMs)

            @Suppress("UNCHECKED_CAST")
            doClick(v as T)
        }
    }
}

/**
 * 扩展函数：为 View 设置边距
 * 
 * @param leftMargin 左边距
 * @param topMargin 上边距
 * @param rightMargin 右边距
 * @param bottomMargin 下边距
 */
internal fun View.setMargins(
    leftMargin: Int = 0,
    topMargin: Int = 0,
    rightMargin: Int = 0,
    bottomMargin: Int = 0
) {
    // Views whose layout params are not margin params are left unchanged.
    val layoutParams = this.layoutParams as? ViewGroup.MarginLayoutParams
    layoutParams?.apply {
        this.setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
        // Reassigning the params makes the view request a new layout with the new margins.
        this@setMargins.layoutParams = this
    }
}
