/*
 * Small View helpers for bottom margins, alpha-scaled colors, larger touch areas and click
 * listeners that ignore repeat taps. throttleClick builds its listener through
 * createThrottledClickListener, which makes a DebouncedClickListener. Every function asks
 * PatchProxy first and returns early when it reports isSupported.
 */
package com.dalralor.platform.utils

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.article.base.utils.TouchDelegateHelper
import com.dalralor.foundation.utils.toPxFloat

private var changeQuickRedirect: ChangeQuickRedirect? = null

fun createThrottledClickListener(delayMillis: Long, onClick: (view: View) -> Unit): DebouncedClickListener {
    val result = PatchProxy.proxy(arrayOf(delayMillis, onClick), null, changeQuickRedirect, true, 7625)
    if (result.isSupported) {
        return (result.result as DebouncedClickListener)
    }
    // The constructor takes the callback first and the interval second, the reverse of this
    // function's parameters.
    return DebouncedClickListener(onClick, delayMillis)
}

/**
 * 设置View底部margin
 */
fun View.setMarginBottom(bottomMargin: Int) {
    if (PatchProxy.proxy(arrayOf(this, bottomMargin), null, changeQuickRedirect, true, 7623).isSupported) {
        return
    }
    val layoutParams = layoutParams
    // When the params are null or lack margins, the safe cast yields null and the view is left
    // unchanged.
    val marginLayoutParams = layoutParams as? ViewGroup.MarginLayoutParams
    marginLayoutParams?.let {
        it.bottomMargin = bottomMargin
        // Setting layoutParams again makes the view request a new layout, so the new margin takes
        // effect.
        this.layoutParams = it
    }
}

/**
 * 带透明度系数的颜色值
 * @param colorAlphaRatio 透明度系数
 */
fun @receiver:ColorInt Int.scaleColorAlpha(colorAlphaRatio: Float): Int {
    val result = PatchProxy.proxy(arrayOf(this, colorAlphaRatio), null, changeQuickRedirect, true, 7624)
    if (result.isSupported) {
        return (result.result as Int)
    }
    // Only alpha is scaled and rounded; with a ratio of 0.5, alpha 255 becomes round(127.5) = 128,
    // and red, green and blue stay the same.
    return Color.argb(
        Math.round(Color.alpha(this) * colorAlphaRatio),
        Color.red(this),
        Color.green(this),
        Color.blue(this)
    )
}

/**
 * 扩大点击区域
 * 一般当View过小，不方便去点击的时候，就可以使用此方法来扩大点击区域
 * 因为是通过TouchDelegate实现，所以这个扩大点击区域不是实际扩大View的大小，而是通过父View的touch事件的拦截来传递到子View
 */
fun View.delegate(dp: Int = 10) {
    if (PatchProxy.proxy(arrayOf(this, dp), null, changeQuickRedirect, true, 7622).isSupported) {
        return
    }
    // dp is converted to pixels first, so the default 10 grows the area by 10dp on any screen
    // density.
    TouchDelegateHelper.getInstance(this).delegate(dp.toPxFloat())
}

/**
 * 设置防止双击的点击事件
 * @param delayMillis 间隔时间
 */
fun View.throttleClick(delayMillis: Long = 500L, block: (view: View) -> Unit) {
    if (PatchProxy.proxy(arrayOf(this, delayMillis, block), null, changeQuickRedirect, true, 7619).isSupported) {
        return
    }
    // This replaces any click listener the view already has.
    setOnClickListener(createThrottledClickListener(delayMillis, block))
}
