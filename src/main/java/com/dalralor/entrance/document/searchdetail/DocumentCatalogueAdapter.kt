/*
 * Fills each catalogue row with the chapter title and shows a visited line and label only for the
 * selected item.
 */
package com.dalralor.entrance.document.searchdetail

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalralor.entrance.R

class DocumentCatalogueAdapter : BaseQuickAdapter<CatalogueItem, BaseViewHolder>(R.layout.entrance_document_catalogue_item_view)  {
    override fun convert(holder: BaseViewHolder?, item: CatalogueItem?) {
        bindItem(holder, item)
    }

    fun bindItem(holder: BaseViewHolder?, item: CatalogueItem?) {
        if (holder == null || item == null) return
        val visitedLine = holder.getView<View>(R.id.visitedLine)
        val visitedTv = holder.getView<TextView>(R.id.visitedTv)
        // Both branches set visibility because row views are reused, so a marker left from an
        // earlier selected item must be hidden again.
        if (item.selected) {
            visitedLine.visibility = View.VISIBLE
            visitedTv.visibility = View.VISIBLE
        } else {
            visitedLine.visibility = View.GONE
            visitedTv.visibility = View.GONE
        }
        val chapterTv = holder.getView<TextView>(R.id.chapterTv)
        chapterTv.text = item.chapter.title
    }
}
