/*
 * Gives the adapter library the load-more footer layout and the ids of its loading, failed and
 * finished views, and lets callers swap in their own loading and finished texts. The setters only
 * store the texts. They reach the screen when the library binds the footer through convert, so a
 * text set after a bind shows on the next bind.
 */
package com.dalralor.platform.ui.widget

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.dalralor.platform.R

class LoadMoreFooterView : LoadMoreView() {
    /**
     * Null keeps the layout's own text. The setters take only non-null values, so a custom text
     * cannot be cleared once it is set.
     */
    private var loadingText: String? = null
    private var loadEndText: String? = null

    override fun getLayoutId(): Int {
        return R.layout.platform_load_more_footer
    }

    override fun getLoadingViewId(): Int {
        return R.id.load_more_loading_view
    }

    override fun getLoadFailViewId(): Int {
        return R.id.load_more_load_fail_view
    }

    override fun getLoadEndViewId(): Int {
        return R.id.load_more_load_end_view
    }

    fun setLoadingText(text: String) {
        loadingText = text
    }

    fun setLoadEndText(text: String) {
        loadEndText = text
    }

    /**
     * The base class first switches which of the three views is visible. Then only the texts that
     * were set get overwritten.
     */
    override fun convert(holder: BaseViewHolder?) {
        super.convert(holder)

        if (loadingText != null) {
            holder?.getView<TextView>(R.id.loadingTv)?.let {
                it.text = loadingText
            }
        }
        if (loadEndText != null) {
            holder?.getView<TextView>(R.id.loadEndTv)?.let {
                it.text = loadEndText
            }
        }
    }
}
