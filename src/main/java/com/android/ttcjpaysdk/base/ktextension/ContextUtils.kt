/*
 * Converts dp values into pixels using the screen density, and unwraps a Context to the Activity
 * behind it.
 */
package com.android.ttcjpaysdk.base.ktextension

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.util.DisplayMetrics
import com.android.ttcjpaysdk.base.CJPayHostInfo

/**
 * 将dp值转换为px值
 * 
 * @return px值
 */
fun Float.dpToPx(): Int {
    val displayMetrics: DisplayMetrics? = CJPayHostInfo.applicationContext?.resources?.displayMetrics
    // Adding 0.5 before truncating rounds to nearest, so 10dp at density 2.75 gives 28; with no
    // host application context it returns 0.
    return if (displayMetrics != null) {
        (this * displayMetrics.density + 0.5f).toInt()
    } else {
        0
    }
}

/**
 * 将Context转换为Activity
 * 
 * @return Activity实例，如果转换失败则返回null
 */
fun Context.toActivity(): Activity? {
    if (this is Activity) {
        return this
    }
    // Only below API 21 is the wrapper chain walked; on newer versions a context that is not an
    // Activity returns null.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        var cont = this
        while (cont is ContextWrapper) {
            if (cont is Activity) {
                return cont
            }
            // The loop stops at the first Activity or at a context that is not a ContextWrapper.
            cont = cont.baseContext
        }
    }
    return null
}

/**
 * 将dp值转换为px值（返回Float类型）
 * 
 * @param context 上下文
 * @return px值
 */
fun Float.dpToPxFloat(context: Context?): Float {
    val displayMetrics: DisplayMetrics? = context?.resources?.displayMetrics
    // The 0.5 is added but never truncated, so 10dp at density 2 yields 20.5f.
    return if (displayMetrics != null) {
        (this * displayMetrics.density + 0.5f)
    } else {
        0f
    }
}

/**
 * 将dp值转换为px值（接受Context参数）
 * 
 * @param context 上下文
 * @return px值
 */
fun Float.dpToPxWithContext(context: Context?): Int {
    val displayMetrics: DisplayMetrics? = context?.resources?.displayMetrics
    return if (displayMetrics != null) {
        (this * displayMetrics.density + 0.5f).toInt()
    } else {
        0
    }
}
