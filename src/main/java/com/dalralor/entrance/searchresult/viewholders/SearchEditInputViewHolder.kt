/*
 * Shows an input row in the search results. bind stores the EditInputItem and displays its title.
 * Tapping the background passes that stored title to onInputTextEdit on the SearchResultViewModel,
 * which is looked up from the item view. The listener reads inputItem when the tap happens, so it
 * always uses the most recently bound item. Before any bind, it sends an empty string.
 */
package com.dalralor.entrance.searchresult.viewholders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.entrance.R
import com.dalralor.entrance.searchresult.SearchResultViewModel
import com.dalralor.entrance.searchresult.entities.EditInputItem
import com.dalralor.entrance.searchresult.entities.ResultEntity
import com.dalralor.foundation.utils.ViewModelUtils

class SearchEditInputViewHolder(view: ViewGroup): AbsSearchViewHolder(view, R.layout.entrance_search_edit_input_item) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


    private val inputTextView = itemView.findViewById<TextView>(R.id.inputTextView)

    /**
     * Set only by bind; the click listener reads it when a tap happens.
     */
    private var inputItem: EditInputItem? = null

    private val inputBackgroundView = itemView.findViewById<View>(R.id.inputBackgroundV)

    init {
        inputBackgroundView?.setOnClickListener {
            if (PatchProxy.proxy(arrayOf(it), this, SearchEditInputViewHolder.changeQuickRedirect, false, 1297).isSupported) {
                return@setOnClickListener
            }

            // The view model is looked up on each click; if none is found, the tap does nothing.
            ViewModelUtils.getViewModel(itemView, SearchResultViewModel::class.java)
                    ?.onInputTextEdit(inputItem?.title ?: "")
        }
    }

    override fun bind(data: ResultEntity, position: Int) {
        if (PatchProxy.proxy(arrayOf(data, position), this, SearchEditInputViewHolder.changeQuickRedirect, false, 1298).isSupported) {
            return
        }

        // Other entity types are ignored, so a recycled holder keeps its previous item and text.
        if (data !is EditInputItem) return

        inputItem = data
        inputTextView?.text = data.title
    }
}
