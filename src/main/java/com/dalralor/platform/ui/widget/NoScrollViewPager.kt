/*
 * Turns ViewPager swiping on and off: while scrolling is disabled, both touch handlers return
 * false, so the pager never intercepts a drag and never pages by touch.
 */
package com.dalralor.platform.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NoScrollViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    private var scrollEnabled = true

    fun setEnableScroll(scroll: Boolean) {
        scrollEnabled = scroll
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (scrollEnabled) super.onInterceptTouchEvent(ev) else false
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (scrollEnabled) super.onTouchEvent(ev) else false
    }
}
