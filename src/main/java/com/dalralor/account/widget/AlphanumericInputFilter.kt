/*
 * Restricts typed text to ASCII letters and digits, optionally with a length cap. filter rebuilds
 * the incoming text from those characters only, and createFilters pairs it with a LengthFilter.
 * Both first offer the call to PatchProxy through the shared redirect field and return its result
 * when it reports the call supported.
 */
package com.dalralor.account.widget

import android.text.InputFilter
import android.text.Spanned
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class AlphanumericInputFilter : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence {
        val result = PatchProxy.proxy(
            arrayOf<Any>(
                source,
                Integer.valueOf(start),
                Integer.valueOf(end),
                dest,
                Integer.valueOf(dstart),
                Integer.valueOf(dend)
            ), this, redirect, false, 707
        )
        if (result.isSupported) {
            return result.result as CharSequence
        }
        val sb = StringBuilder()
        for (i in 0 until source.length) {
            val ch = source[i]
            // The ranges are ASCII only, so "Ab-3é" becomes "Ab3": accented letters, spaces and
            // punctuation are all dropped.
            if ((ch in '0'..'9') || (ch in 'a'..'z') || (ch in 'A'..'Z')) {
                sb.append(ch)
            }
        }
        return sb.toString()
    }

    companion object Factory {
        @JvmField
        var redirect: ChangeQuickRedirect? = null
        fun createFilters(maxLength: Int): Array<InputFilter> {
            val result = PatchProxy.proxy(
                arrayOf<Any>(maxLength),
                this,
                redirect,
                false,
                706
            )
            return if (result.isSupported) {
                result.result as Array<InputFilter>
            } else arrayOf<InputFilter>(AlphanumericInputFilter(), InputFilter.LengthFilter(maxLength))
        }
    }
}
