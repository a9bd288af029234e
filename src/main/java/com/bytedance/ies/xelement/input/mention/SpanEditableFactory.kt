/*
 * Editable factory that attaches each given NoCopySpan across the whole of every new editable.
 */
package com.bytedance.ies.xelement.input.mention

import android.text.Editable
import android.text.NoCopySpan
import android.text.SpannableStringBuilder
import android.text.Spanned

class SpanEditableFactory(private vararg val spans: NoCopySpan) : Editable.Factory() {
    override fun newEditable(source: CharSequence): Editable {
        return SpannableStringBuilder
            .valueOf(source)
            .also { b ->
                spans.forEach { span ->
                    b.setSpan(span, 0, source.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }
            }
    }
}
