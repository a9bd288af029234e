package com.dalralor.foundation.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves a title header's height above the list's first item, or above every item when headers are drawn in all
 * title items; each item is inset from the left by the given padding.
 */
class TitleItemDecoration(private val paddingLeft: Int) : RecyclerView.ItemDecoration() {
    /**
     * Read at each getItemOffsets call, so a change shows at the next layout.
     */
    var headerHeight: Int = 0
    private var drawHeaderInAllTitleItems = false

    fun setDrawHeaderInAllTitleItems(drawInAll: Boolean) {
        drawHeaderInAllTitleItems = drawInAll
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Position 0 always gets the header; NO_POSITION (a view not bound to an adapter position)
        // never does, even when every item gets one.
        if (position == 0 || (drawHeaderInAllTitleItems && position != RecyclerView.NO_POSITION)) {
            outRect.top = headerHeight
        }
        outRect.left = paddingLeft
    }
}
