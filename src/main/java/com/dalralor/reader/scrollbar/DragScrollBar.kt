package com.dalralor.reader.scrollbar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A scroll bar for the list beside it (the first RecyclerView in the same parent): its handle
 * follows the list's scroll, and dragging the handle scrolls the list to the matching item while
 * the indicator shows that item's text from a ScrollBarTextProvider adapter.
 */
class DragScrollBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val handle = View(context).apply { setBackgroundColor(Color.GRAY) }
    private var indicator: CustomIndicator? = null
    private var recyclerView: RecyclerView? = null

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // The scrollable distance is the total content height minus the visible part.
            val range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent()
            // A list that fits on screen has range 0, which keeps the handle at the top.
            val fraction = if (range > 0) recyclerView.computeVerticalScrollOffset().toFloat() / range else 0f
            moveHandle(fraction)
        }
    }

    init {
        // The handle is 6 x 48 dp at the top right, e.g. 18 x 144 px at density 3.
        addView(handle, LayoutParams((6 * density).toInt(), (48 * density).toInt(), Gravity.END or Gravity.TOP))
    }

    /** The indicator sits left of the handle; with addSpace it keeps a gap from the handle. */
    fun setIndicator(indicator: CustomIndicator, addSpace: Boolean) {
        this.indicator?.let { removeView(it) }
        this.indicator = indicator
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.TOP)
        // The margin is 16 dp with space and 6 dp (the handle's width) without, e.g. 48 or 18 px
        // at density 3.
        params.rightMargin = ((if (addSpace) 16 else 6) * density).toInt()
        addView(indicator, params)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The list is searched again at each attach, and only the first RecyclerView in the
        // parent's tree is used.
        recyclerView = (parent as? ViewGroup)?.let { findList(it) }
        recyclerView?.addOnScrollListener(scrollListener)
    }

    override fun onDetachedFromWindow() {
        recyclerView?.removeOnScrollListener(scrollListener)
        recyclerView = null
        super.onDetachedFromWindow()
    }

    private fun findList(group: ViewGroup): RecyclerView? {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is RecyclerView) return child
            // This bar's own subtree is skipped.
            if (child is ViewGroup && child !== this) findList(child)?.let { return it }
        }
        return null
    }

    private fun moveHandle(fraction: Float) {
        // Travel is the room below the handle, and it is 0 when the bar is no taller than the
        // handle.
        val travel = (height - handle.height).coerceAtLeast(0)
        handle.translationY = travel * fraction.coerceIn(0f, 1f)
        // This centers the indicator vertically on the handle.
        indicator?.let { it.translationY = handle.translationY + (handle.height - it.height) / 2f }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no list found, touches pass through.
        val list = recyclerView ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Only a touch on the handle starts a drag.
                if (event.y < handle.translationY || event.y > handle.translationY + handle.height) return false
                // This keeps the parent from taking over the drag as its own scroll.
                parent?.requestDisallowInterceptTouchEvent(true)
                indicator?.visibility = VISIBLE
                dragTo(list, event.y)
            }
            MotionEvent.ACTION_MOVE -> dragTo(list, event.y)
            // The indicator shows only while the finger is down.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> indicator?.visibility = GONE
        }
        return true
    }

    private fun dragTo(list: RecyclerView, y: Float) {
        val count = list.adapter?.itemCount ?: 0
        // An empty or missing adapter leaves both the list and the handle unmoved.
        if (count == 0) return
        // The handle's center follows the finger, e.g. y 124 on a 348 px bar with a 48 px handle
        // gives (124 - 24) / 300 = 1/3.
        val fraction = ((y - handle.height / 2f) / (height - handle.height).coerceAtLeast(1)).coerceIn(0f, 1f)
        // This maps to an item index, e.g. 1/3 of 100 items gives 33, and fraction 1 gives the
        // last item.
        val position = (fraction * (count - 1)).toInt()
        (list.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0) ?: list.scrollToPosition(position)
        indicator?.text = (list.adapter as? ScrollBarTextProvider)?.getScrollBarText(position).orEmpty()
        moveHandle(fraction)
    }
}
