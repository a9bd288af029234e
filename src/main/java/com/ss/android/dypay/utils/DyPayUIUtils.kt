/*
 * Builds a SpannableString with the click span over the first occurrence of params; if params does
 * not occur, the text is returned without a span.
 */
package com.ss.android.dypay.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan

object DyPayUIUtils {

    fun getSpannableText(text: String?, params: String, clickSpan: ClickableSpan): SpannableString {
        return SpannableString(text).apply {
            try {
                val start = toString().indexOf(params)
                if (start >= 0) {
                    setSpan(clickSpan, start, start + params.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            } catch (e: Exception) {
            }
        }
    }
}
