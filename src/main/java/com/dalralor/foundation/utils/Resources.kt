/*
 * Extension helpers that convert between dp and px using the app's display metrics, and read
 * drawables, colors, dimensions, integers and strings through ContextUtils. The dp, dpToPx and
 * pxToDp families only delegate to toPx and toDp.
 */
package com.dalralor.foundation.utils

import android.graphics.drawable.Drawable
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/**
 * Truncates rather than rounds: at density 2.625, 1 dp is 2.625 px and this returns 2.
 */
fun Number.toPx(): Int {
    return this.toPxF().toInt()
}
fun getFormattedString(@StringRes resId: Int, vararg formatArgs: Any): String {
    return ContextUtils.getAppContext().getString(resId, *formatArgs)
}
fun Number.toDp(): Int = this.toDpF().toInt()

fun Number.toPxF(): Float = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this.toFloat(),
    ContextUtils.getAppResources().displayMetrics
)

/**
 * Scales by 160 dpi over the device dpi: 420 px at 420 dpi gives 420 * 160 / 420 = 160 dp.
 */
fun Number.toDpF(): Float = this.toFloat() * DisplayMetrics.DENSITY_DEFAULT / ContextUtils.getAppResources().displayMetrics.densityDpi

@get:DrawableRes
val Int.drawableRes : Drawable?
    get() = ContextCompat.getDrawable(ContextUtils.getAppContext(), this)

@get:ColorInt
val Int.colorRes: Int
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        ContextUtils.getAppContext().getColor(this)
    } else {
        ContextUtils.getAppResources().getColor(this)
    }

val Int.dimenRes: Float
    get() = ContextUtils.getAppContext().resources.getDimension(this)

fun Int.intRes(): Int = ContextUtils.getAppResources().getInteger(this)

fun Int.getStringRes(): String = ContextUtils.getAppContext().getString(this)

fun Number.dp() = this.toPx()

fun Number.dpF() = this.toPxF()

fun Number.dpToPx(): Int = this.toPx()

fun Number.dpToPxFloat(): Float = this.toPxF()

fun Number.pxToDp(): Int = this.toDp()

fun Number.pxToDpFloat(): Float = this.toDpF()
