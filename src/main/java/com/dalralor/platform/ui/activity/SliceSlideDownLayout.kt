/*
 * Moves one bound child view up and down through its translationY in response to nested scrolls
 * from descendants, and uses a list of stay positions as docking offsets. While the offset sits
 * between two stays, this layout takes pre-scrolls and flings for itself. Once the offset equals a
 * stay exactly, the scrolling child gets them first, and only leftover touch scroll moves the
 * view. The fling callbacks record each fling velocity, which is handed to the callback when the
 * touch gesture ends. Scrolling has no effect until bindSlideView is called, because every offset
 * read and write goes through the bound view.
 */
package com.dalralor.platform.ui.activity

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.NestedScrollingParent3
import androidx.core.view.ViewCompat

/**
 * 带位置停靠的下滑布局，实现 NestedScrollingParent3；偏移处于停靠位置之外时拦截嵌套滚动与惯性滑动。
 */
class SliceSlideDownLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), NestedScrollingParent3 {

    private var activity: Activity? = null
    private var slideView: View? = null
    private var scrollCallback: ScrollCallback? = null
    private var drawBackground = false
    /**
     * Last vertical fling velocity seen in the current gesture; it is reported and reset to 0 on
     * ACTION_UP or ACTION_CANCEL.
     */
    private var pendingFlingVelocity = 0f
    var scrollingView: View? = null
        private set
    /**
     * Scratch buffer that getDecorOffset reuses for both location lookups, so it holds whichever
     * view was read last.
     */
    private val windowLocation = IntArray(2)
    private var scrollEnabled = true
    private val backgroundRect = Rect()
    private val backgroundPaint = Paint()

    /**
     * Offsets that count as docked, compared by exact float equality; the list starts with only 0.
     */
    private val stayPositions = mutableListOf<Float>().apply { add(0f) }

    interface ScrollCallback {
        fun onSlideOffsetChanged(offset: Float)
        fun onFlingReleased(velocity: Float)
    }

    var nestedScrollCallback: ScrollCallback?
        get() = scrollCallback
        set(value) {
            scrollCallback = value
        }

    private fun resetFlingVelocity() {
        scrollCallback?.onFlingReleased(pendingFlingVelocity)
        pendingFlingVelocity = 0f
    }

    private fun getSlideOffset(): Float = slideView?.translationY ?: 0f

    override fun onStopNestedScroll(child: View) {
        super.onStopNestedScroll(child)
    }

    /**
     * Super runs first, so a fling the child starts while handling the up event can store its
     * velocity before it is reported; with no fling, 0 is reported.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val result = super.dispatchTouchEvent(ev)
        if (ev?.actionMasked == MotionEvent.ACTION_UP || ev?.actionMasked == MotionEvent.ACTION_CANCEL) {
            resetFlingVelocity()
        }
        return result
    }

    /**
     * Replaces the whole list; with an empty list no offset counts as docked, and the lower bound
     * in onNestedPreScroll falls back to 0.
     */
    fun setChildStayPositions(positions: List<Float>) {
        stayPositions.clear()
        stayPositions.addAll(positions)
    }

    /**
     * Vertical distance from this layout to the decor view in window coordinates; for example,
     * decor at 0 and this layout at 200 gives -200.
     */
    private fun getDecorOffset(activity: Activity): Float {
        val decorView = activity.window?.decorView ?: return 0f
        decorView.getLocationInWindow(windowLocation)
        val decorY = windowLocation[1]
        this.getLocationInWindow(windowLocation)
        val localY = windowLocation[1]
        return (decorY - localY).toFloat()
    }

    /**
     * Draws the activity's decor view shifted so it lines up beneath this layout's children; with
     * no activity and drawBackground set, it draws a black fill instead.
     */
    override fun dispatchDraw(canvas: Canvas) {
        val act = activity
        if (act != null && !act.isFinishing && !act.isDestroyed) {
            canvas.save()
            val decorOffset = getDecorOffset(act)
            canvas.translate(0f, decorOffset)
            act.window?.decorView?.requestLayout()
            act.window?.decorView?.draw(canvas)
            canvas.restore()
        }
        if (act == null && drawBackground) {
            backgroundRect.set(0, 0, width, height)
            backgroundPaint.color = Color.BLACK
            canvas.drawRect(backgroundRect, backgroundPaint)
        }
        super.dispatchDraw(canvas)
    }

    /**
     * The view never moves above offset 0, but the callback receives the unclamped value, which
     * can be negative.
     */
    fun setSlideOffset(offset: Float) {
        val clamped = offset.coerceAtLeast(0f)
        slideView?.translationY = clamped
        scrollCallback?.onSlideOffsetChanged(offset)
    }

    fun bindSlideView(view: View, callback: ScrollCallback?) {
        slideView = view
        scrollCallback = callback
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        getSlideOffset()
    }

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        pendingFlingVelocity = velocityY
        // Returning true consumes the fling whenever the view rests between stays.
        return getSlideOffset() !in stayPositions
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        pendingFlingVelocity = velocityY
        return getSlideOffset() !in stayPositions
    }

    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        pendingFlingVelocity = velocityY
        return super.onNestedFling(target, velocityX, velocityY, consumed)
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        scrollingView = target
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        return scrollEnabled && (axes and ViewCompat.SCROLL_AXIS_VERTICAL) != 0
    }

    /**
     * Offsets below the lowest stay use 0 as their lower bound.
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        val currentOffset = getSlideOffset()
        if (currentOffset !in stayPositions) {
            val lowerStay = stayPositions.filter { it < currentOffset }.maxOrNull() ?: 0f
            // With stays [0, 300] and offset 450, lowerStay is 300: dy 100 consumes 100 and leaves
            // 350, while dy 200 consumes only 150 and stops exactly at 300; a negative dy is
            // consumed whole and pushes the offset further down.
            val availableScroll: Number = if (currentOffset - lowerStay > dy) dy else currentOffset - lowerStay
            consumed[1] = availableScroll.toInt()
            setSlideOffset(currentOffset - availableScroll.toFloat())
        }
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
        // Only touch scrolls move the view; a negative dyUnconsumed, which is left over when the
        // child cannot scroll further up, increases the offset.
        if (type == ViewCompat.TYPE_TOUCH && slideView != null) {
            setSlideOffset(getSlideOffset() - dyUnconsumed)
        }
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        if (type == ViewCompat.TYPE_TOUCH && slideView != null) {
            val before = getSlideOffset()
            setSlideOffset(before - dyUnconsumed)
            // Reports how far the view actually moved: before 20 with dyUnconsumed 50 clamps to 0
            // and adds 20; before 0 with -30 adds -30.
            consumed[1] += (before - getSlideOffset()).toInt()
        }
    }
}
