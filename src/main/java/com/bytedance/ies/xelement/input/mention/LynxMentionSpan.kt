/*
 * Holds a mention's name and prefix symbol and turns them into spannable text.
 */
package com.bytedance.ies.xelement.input.mention

import android.text.Spannable
import android.text.SpannableString

data class LynxMentionSpan(var name: String, var symbol: String = "@") {
    fun toSpannable(): Spannable = SpannableString("$symbol$name")

    /**
     * Uses neither field; each span covers all of s, exclusive at both ends.
     */
    fun withSpans(s: CharSequence, vararg spans: Any?): Spannable {
        return SpannableString.valueOf(s).apply {
            spans.forEach { setSpan(it, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
        }
    }
}
