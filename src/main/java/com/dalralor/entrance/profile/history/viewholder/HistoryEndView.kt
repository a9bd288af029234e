/*
 * Builds a LinearLayout footer for the history list that inflates its own layout into itself on
 * construction and lets callers set the end message text.
 */
package com.dalralor.entrance.profile.history.viewholder

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.entrance.R

class HistoryEndView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var endTextView: TextView? = null

    init {
        // Inflating with this view as root attaches the layout, and the TextView is looked up
        // once.
        endTextView = LinearLayout.inflate(context, R.layout.entrance_history_end_view, this).findViewById(R.id.endTv)
    }

    fun setEndTv(tv: String) {
        if (PatchProxy.proxy(arrayOf<Any>(tv), this, changeQuickRedirect, false, 2749).isSupported) {
            return
        }
        // The safe call means a layout without endTv ignores the text.
        endTextView?.text = tv
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
