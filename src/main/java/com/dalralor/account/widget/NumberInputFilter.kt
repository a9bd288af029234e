/*
 * Restricts typed text to digits and spaces with a fixed length cap of 13. filter rebuilds the
 * incoming text from those characters only, and createFilters returns it together with a
 * LengthFilter. Each method first checks PatchProxy through the shared redirect field and returns
 * that result when the call is reported supported.
 */
package com.dalralor.account.widget

import android.text.InputFilter
import android.text.Spanned
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class NumberInputFilter: InputFilter {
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
            ), this, redirect, false, 705
        )
        if (result.isSupported) {
            return result.result as CharSequence
        }
        val sb = StringBuilder()
        for (i in 0 until source.length) {
            val ch = source[i]
            // Spaces are kept alongside digits, so "138 0013-8000" becomes "138 00138000".
            if ((ch in '0'..'9') || ch == ' ') {
                sb.append(ch)
            }
        }
        return sb.toString()
    }

    companion object Factory {
        @JvmField
        var redirect: ChangeQuickRedirect? = null
        fun createFilters(): Array<InputFilter> {
            val result = PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                redirect,
                false,
                704
            )
            return if (result.isSupported) {
                result.result as Array<InputFilter>
            } else arrayOf<InputFilter>(NumberInputFilter(), InputFilter.LengthFilter(13))
        }
    }
}
