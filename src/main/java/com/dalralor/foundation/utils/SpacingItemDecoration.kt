/*
 * Adds spacing around RecyclerView items, choosing which sides to pad from the layout manager's
 * orientation. Every item gets the spacing on both sides along the scroll axis, and the first and
 * last adapter positions follow their own edge rules set through the setters; spacing across the
 * axis is applied only when includeSideSpacing is true. Setters only change fields, so they take
 * effect the next time the RecyclerView asks for item offsets.
 */
package com.dalralor.foundation.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class SpacingItemDecoration : RecyclerView.ItemDecoration {
    private var horizontalSpacing = 0
    private var verticalSpacing = 0
    private var firstTopSpacing = 0
    private var includeTopEdge = false
    private var includeBottomEdge = false
    private var lastBottomSpacing = 0
    private var includeSideSpacing = false

    constructor(spacing: Int) {
        setSpacing(spacing)
    }

    /**
     * Sets both axes; call setVerticalSpacing afterwards to give the vertical axis a different
     * value.
     */
    fun setSpacing(spacing: Int) {
        verticalSpacing = spacing
        horizontalSpacing = spacing
    }

    fun setIncludeTopEdge(include: Boolean) {
        includeTopEdge = include
    }

    fun setIncludeBottomEdge(include: Boolean) {
        this.includeBottomEdge = include
    }

    fun setLastBottomSpacing(spacing: Int) {
        this.lastBottomSpacing = spacing
    }

    fun setVerticalSpacing(spacing: Int) {
        this.verticalSpacing = spacing
    }

    fun setFirstTopSpacing(spacing: Int) {
        this.firstTopSpacing = spacing
    }

    /**
     * Falls back to VERTICAL when there is no layout manager or it is none of the three known
     * types.
     */
    private fun getOrientation(view: RecyclerView): Int {
        var orientation = RecyclerView.VERTICAL
        val layoutManager = view.layoutManager
        if (layoutManager is LinearLayoutManager) {
            orientation = layoutManager.orientation
        } else if (layoutManager is GridLayoutManager) {
            orientation = layoutManager.orientation
        } else if (layoutManager is StaggeredGridLayoutManager) {
            orientation = layoutManager.orientation
        }
        return orientation
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapterPosition = parent.getChildAdapterPosition(view)
        if (getOrientation(parent) == RecyclerView.VERTICAL) {
            // Both top and bottom get the spacing, so two neighbouring items are twice the spacing
            // apart: with spacing 8 the gap is 16.
            outRect.top = verticalSpacing
            outRect.bottom = verticalSpacing
            if (includeSideSpacing) {
                outRect.left = horizontalSpacing
                outRect.right = horizontalSpacing
            }
            // Unlike the horizontal branch, a first item without includeTopEdge keeps
            // verticalSpacing on top; with it, a firstTopSpacing of 0 also falls back to
            // verticalSpacing because the test is > 0.
            if (adapterPosition == 0 && includeTopEdge) {
                val spacing = firstTopSpacing
                outRect.top = if (spacing > 0) spacing else verticalSpacing
            }
            // With no adapter the item count is treated as 0, so the position is compared against
            // -1.
            if (adapterPosition == (parent.adapter?.itemCount
                    ?: 0) - 1
            ) {
                if (includeBottomEdge) {
                    val spacing = lastBottomSpacing
                    outRect.bottom = if (spacing > 0) spacing else verticalSpacing
                } else {
                    outRect.bottom = 0
                }
            }
        } else {
            outRect.left = horizontalSpacing
            outRect.right = horizontalSpacing
            if (includeSideSpacing) {
                outRect.top = verticalSpacing
                outRect.bottom = verticalSpacing
            }
            if (adapterPosition == 0) {
                if (includeTopEdge) {
                    val spacing = firstTopSpacing
                    // Here the test is >= 0, so a firstTopSpacing of 0 gives the first item no
                    // leading gap, while a negative value falls back to horizontalSpacing.
                    outRect.left = if (spacing >= 0) spacing else horizontalSpacing
                } else {
                    outRect.left = 0
                }
            }
            if (adapterPosition == (parent.adapter?.itemCount
                    ?: 0) - 1
            ) {
                if (includeBottomEdge) {
                    val spacing = lastBottomSpacing
                    outRect.right = if (spacing >= 0) spacing else horizontalSpacing
                } else {
                    outRect.right = 0
                }
            }
        }
    }
}
