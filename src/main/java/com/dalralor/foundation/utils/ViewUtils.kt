/*
 * Top-level View helpers for visibility, size, touch area, one-shot pre-draw and layout callbacks,
 * and rotation. ViewUtils forwards to them as static members for Java callers. Most helpers that
 * take a nullable view do nothing when it is null. whenWidthReady either calls back at once or
 * waits for attach and a global layout pass before calling back.
 */
package com.dalralor.foundation.utils

import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import com.ss.android.account.utils.DebouncingOnClickListener
import com.ss.android.article.base.utils.TouchDelegateHelper

// View 相关工具类

object ViewUtils {
    @JvmStatic
    @JvmOverloads
    fun setVisible(view: View?, visible: Boolean = true) = com.dalralor.foundation.utils.setVisible(view, visible)

    @JvmStatic
    fun setGone(view: View?) = com.dalralor.foundation.utils.setGone(view)

    @JvmStatic
    fun setInvisible(view: View?) = com.dalralor.foundation.utils.setInvisible(view)

    @JvmStatic
    fun isVisible(view: View?): Boolean = com.dalralor.foundation.utils.isVisible(view)

    @JvmStatic
    fun setWidth(view: View?, width: Int) = com.dalralor.foundation.utils.setWidth(view, width)

    /**
     * Each forwarder keeps the top-level default; the Int and Float paddings call different
     * delegate overloads.
     */
    @JvmStatic
    @JvmOverloads
    fun setTouchDelegate(view: View, extraPadding: Int = 10) = com.dalralor.foundation.utils.setTouchDelegate(view, extraPadding)

    @JvmStatic
    @JvmOverloads
    fun setTouchDelegateRatio(view: View?, extraPadding: Float = 10f) =
        com.dalralor.foundation.utils.setTouchDelegateRatio(view, extraPadding)

    @JvmStatic
    fun <T : View> runOnPreDraw(view: T, block: (T) -> Unit) = com.dalralor.foundation.utils.runOnPreDraw(view, block)

    @JvmStatic
    fun rotateByAnim(view: View, from: Int, to: Int, duration: Long) =
        com.dalralor.foundation.utils.rotateByAnim(view, from, to, duration)
}

fun setVisible(view: View?, visible: Boolean = true) {
    // false maps to GONE, not INVISIBLE, so the view also gives up its layout space.
    view?.visibility = if (visible) View.VISIBLE else View.GONE
}

fun setGone(view: View?) {
    view?.visibility = View.GONE
}

fun setInvisible(view: View?) {
    view?.visibility = View.INVISIBLE
}

fun isVisible(view: View?): Boolean {
    return view?.visibility == View.VISIBLE
}

fun setWidth(view: View?, width: Int) {
    view?.let {
        // layoutParams is read without a null check, so the view must already have params;
        // requestLayout applies the new width.
        it.layoutParams.width = width
        it.requestLayout()
    }
}

fun setHeight(view: View?, height: Int) {
    view?.let {
        it.layoutParams.height = height
        it.requestLayout()
    }
}

inline fun <T : View> runOnPreDraw(view: T, crossinline block: (T) -> Unit) {
    val currentView = view
    currentView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // The listener removes itself first, so block runs at most once, on the next pre-draw
            // pass.
            currentView.viewTreeObserver.removeOnPreDrawListener(this)
            val activity = ContextUtils.getActivity(currentView.context)
            // block is skipped when the context resolves to no activity, or to one that is
            // finishing or destroyed.
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                block(currentView)
            }
            return true
        }
    })
}

/**
 * 扩展 View 点击区域
 * @param extraPadding 额外的点击区域
 */
fun setTouchDelegate(view: View, extraPadding: Int = 10) {
    TouchDelegateHelper.getInstance(view).delegate(extraPadding)
}

/**
 * 安全地扩展 View 点击区域
 */
fun setTouchDelegateRatio(view: View?, extraPadding: Float = 10f) {
    view?.let {
        TouchDelegateHelper.getInstance(it).delegate(extraPadding)
    }
}

/**
 * 设置 View 的点击区域
 */
fun setTouchDelegateBounds(view: View, top: Float, left: Float, right: Float, bottom: Float) {
    TouchDelegateHelper.getInstance(view).delegate(top, left, right, bottom)
}

/**
 * 设置防抖动点击监听
 */
inline fun setOnDebouncingClickListener(view: View, crossinline listener: (View) -> Unit) {
    view.setOnClickListener(object : DebouncingOnClickListener() {
        // DebouncingOnClickListener decides which clicks reach doClick; the listener receives the
        // clicked view.
        override fun doClick(v: View) {
            listener(v)
        }
    })
}

/**
 * 从 View 树中查找 ViewModel
 * @param view 当前 View
 * @param modelClass ViewModel 类
 * @param T ViewModel 类型
 * @return 找到的 ViewModel 实例，如果未找到则返回 null
 */
fun <T : ViewModel> View.findViewModel(modelClass: Class<T>): T? {
    val view = this
    // 从 View 树上的 ViewModelStoreOwner 获取
    return view.findViewTreeViewModelStoreOwner()?.let {
        try {
            ViewModelProvider(it).get(modelClass)
        } catch (error: Throwable) {
            // 获取失败时返回 null
            null
        }
    }
}

/**
 * 获取当前宽高
 * @param view 当前view
 * @param block 回调函数
 * @param delay 与 delayMillis 均大于 0 时直接执行回调
 * @param delayMillis 与 delay 均大于 0 时直接执行回调
 * @param mustLayout 为 false 时直接执行回调，否则等到 View 有宽高后再执行
 */
fun <T : View> T.whenWidthReady(
    block: (T, layoutFinished: Boolean) -> Unit,
    delay: Int,
    delayMillis: Int,
    mustLayout: Boolean,
): T {
    val view = this
    // 不要求等待布局 | delay 与 delayMillis 均大于 0 | view 已有宽高：直接执行回调
    if (!mustLayout) {
        block(view, false)
        return view
    }
    // Both values must be positive to skip waiting; for example, delay 1 with delayMillis 0 still
    // waits for layout.
    if (delay > 0 && delayMillis > 0) {
        block(view, false)
        return view
    }
    // Fixed params such as 100x50 px count as ready; MATCH_PARENT and WRAP_CONTENT are negative
    // constants and fall through.
    if (view.layoutParams != null && view.layoutParams.width > 0 && view.layoutParams
            .height > 0
    ) {
        block(view, false)
        return view
    }
    if (view.width > 0 && view.height > 0) {
        block(view, false)
        return view
    }

    // Waits for a single global layout pass, and calls block with true only if the view then has a
    // positive size; otherwise no callback is made.
    fun listen() {
        view.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    if (view.width > 0 && view.height > 0) {
                        block(view, true)
                    }
                }
            }
        )
    }

    // A detached view waits for attach first, then calls back at once if it is sized or falls back
    // to listen. isAttachedToWindow needs KITKAT, so older versions go straight to listen.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !view.isAttachedToWindow) {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(v: View) {}

            override fun onViewAttachedToWindow(v: View) {
                view.removeOnAttachStateChangeListener(this)
                if (view.width > 0 && view.height > 0) {
                    block(view, true)
                } else {
                    listen()
                }
            }
        })
    } else {
        listen()
    }
    return view
}

/**
 * 根据 Animation 旋转 View
 */
fun rotateByAnim(view: View, from: Int, to: Int, duration: Long) {
    // Cancelling first stops a running rotation from overwriting the reset start angle.
    view.animate().cancel()
    view.rotation = from.toFloat()
    if (from == to) {
        view.rotation = from.toFloat()
    } else {
        // Animates from from to to over duration ms; for example, 0 to 180 with 300 turns the view
        // half a turn in 0.3 s.
        view.animate().rotation(to.toFloat()).setDuration(duration).start()
    }
}
