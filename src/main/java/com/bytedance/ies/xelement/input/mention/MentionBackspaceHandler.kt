/*
 * On backspace, selects a whole LynxMentionSpan that ends at the selection start, leaving its text
 * in place, and reports whether the selection was a bare cursor.
 */
package com.bytedance.ies.xelement.input.mention

import android.text.Editable
import android.text.Selection
import com.bytedance.ies.xelement.input.BackspaceHandler

object MentionBackspaceHandler : BackspaceHandler {
    override fun handleBackspace(editableText: Editable): Boolean {
        val selectionStart = Selection.getSelectionStart(editableText)
        val selectionEnd = Selection.getSelectionEnd(editableText)

        // The first mention span that ends right at the cursor gets selected as a whole
        val mentionSpan: LynxMentionSpan? = editableText.getSpans(selectionStart, selectionEnd, LynxMentionSpan::class.java)
            .firstOrNull { editableText.getSpanEnd(it) == selectionStart }
        // Example: a span over 3..8 with the cursor at 8 becomes the selection 3..8, and true is
        // returned.
        mentionSpan?.let {
            val collapsed = (selectionStart == selectionEnd)
            val spanStart = editableText.getSpanStart(it)
            val spanEnd = editableText.getSpanEnd(it)
            // The span text is only selected here, never deleted.
            Selection.setSelection(editableText, spanStart, spanEnd)
            return collapsed
        }
        return false
    }
}
