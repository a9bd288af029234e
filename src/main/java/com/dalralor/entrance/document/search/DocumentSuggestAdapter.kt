/*
 * Binds search suggestions into a single TextView per row and colours each token of a suggestion
 * where it first appears in the suggestion text. convert hands off to bindSuggestion, which uses
 * findRange to place each colour span.
 */
package com.dalralor.entrance.document.search

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalralor.entrance.R
import com.dalralor.foundation.utils.getColorRes
import com.dalralor.xxy.model.nano.Suggestion

class DocumentSuggestAdapter : BaseQuickAdapter<Suggestion, BaseViewHolder>(
    R.layout.entrance_document_suggest_item_view
) {

    override fun convert(holder: BaseViewHolder?, item: Suggestion?) {
        bindSuggestion(holder, item)
    }

    private fun findRange(
        word: String,
        text: String
    ): Pair<Int, Int> {
        // Only the first match counts. For example, "ab" in "xabab" gives 1 to 3, and a missing
        // word gives -1 to -1, which the caller skips.
        val index = text.indexOf(word)
        return if (index != -1) {
            index to (index + word.length)
        } else {
            -1 to -1
        }
    }

    fun bindSuggestion(holder: BaseViewHolder?, item: Suggestion?) {
        // A null holder or item leaves the row as it was.
        if (holder == null || item == null) return
        val span = SpannableStringBuilder(item.text)

        item.tokens.forEach {
            // Each token gets its own span object, because setting one span a second time moves it
            // instead of adding another.
            val colorSpan = ForegroundColorSpan(R.color.r900.getColorRes())
            val range = findRange(it, item.text)
            if (range.first != -1) {
                span.setSpan(colorSpan, range.first, range.second, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }
        holder.itemView.findViewById<TextView>(R.id.suggestTv).apply {
            text = span
        }
    }
}
