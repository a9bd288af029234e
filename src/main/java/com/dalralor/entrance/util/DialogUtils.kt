/*
 * Helpers for dialog windows. One makes a window fill the screen under a translucent status bar. A
 * matching pair adds or removes a lifecycle observer, using the given owner or else one found from
 * the dialog's context.
 */
@file:JvmName("DialogUtils")

package com.dalralor.entrance.util

import android.app.Dialog
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.renrazo.uikit.statusbar.StatusBarUtils
import com.dalralor.foundation.utils.findLifecycleOwner

/**
 * 沉浸
 */
fun setupFullScreenWindow(window: Window?) {
    window?.let {
        StatusBarUtils.setTranslucentStatus(it, true)
        // Padding is cleared so the content reaches the window edges once the layout matches the
        // parent.
        it.decorView.setPadding(0, 0, 0, 0)
        it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        it.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR)
    }
}

/**
 * 监听生命周期状态
 */
fun Dialog.registerLifecycleObserver(observer: LifecycleObserver, lifecycleOwner: LifecycleOwner? = null): Dialog {
    // If neither the argument nor the context yields an owner, nothing is registered and the
    // dialog is still returned for chaining.
    val owner = lifecycleOwner ?: context.findLifecycleOwner()
    owner?.lifecycle?.addObserver(observer)
    return this
}

/**
 * 移除生命周期状态监听
 */
fun Dialog.unRegisterLifecycleObserver(observer: LifecycleObserver, lifecycleOwner: LifecycleOwner? = null): Dialog {
    val owner = lifecycleOwner ?: context.findLifecycleOwner()
    owner?.lifecycle?.removeObserver(observer)
    return this
}
