package com.dalralor.foundation.utils

import android.graphics.drawable.Drawable

// Call forms of the resource readers in Resources.kt, for callers that pass the resource id as an
// argument or call them on the id under these names.

fun getColorRes(id: Int): Int = id.colorRes

fun getIntRes(id: Int): Int = id.intRes()

fun getStringRes(id: Int): String = id.getStringRes()

fun getDrawableRes(id: Int): Drawable? = id.drawableRes

fun Number.toPxFloat(): Float = toPxF()

/**
 * Returns dimenRes as it is, a Float, so callers round it when they need whole pixels.
 */
fun Int.getDimensionPx(): Float = dimenRes
