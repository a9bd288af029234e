/*
 * Deletes a whole LynxEmojiSpan in one backspace when the span ends at the selection start, and
 * reports through its Boolean result whether the selection was a bare cursor.
 */
package com.bytedance.ies.xelement.input.emoji

import android.text.Editable
import android.text.Selection
import com.bytedance.ies.xelement.input.BackspaceHandler
import com.bytedance.ies.xelement.text.emoji.LynxEmojiSpan

object EmojiBackspaceHandler : BackspaceHandler {
    override fun handleBackspace(editableText: Editable): Boolean {
        val selectionStart = Selection.getSelectionStart(editableText)
        val selectionEnd = Selection.getSelectionEnd(editableText)

        // The first emoji span that ends right at the cursor is removed as a whole
        val emojiSpan: LynxEmojiSpan? = editableText.getSpans(selectionStart, selectionEnd, LynxEmojiSpan::class.java)
            .firstOrNull { editableText.getSpanEnd(it) == selectionStart }
        emojiSpan?.let {
            // With a range selection the span text is still deleted, but false is returned.
            val collapsed = (selectionStart == selectionEnd)
            val spanStart = editableText.getSpanStart(it)
            val spanEnd = editableText.getSpanEnd(it)
            editableText.delete(spanStart, spanEnd)
            return collapsed
        }
        // No emoji span ends at the selection start, so the text is left unchanged.
        return false
    }
}
