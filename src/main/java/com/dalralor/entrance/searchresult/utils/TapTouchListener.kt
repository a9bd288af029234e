/*
 * Detects taps from raw touch events by keeping the down and up positions as integer pixels. When
 * an up event lands within the system touch slop on both axes, onTap runs. Subclasses supply onTap
 * only.
 */
package com.dalralor.entrance.searchresult.utils

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.foundation.utils.ContextUtils
import kotlin.math.abs

/**
 * Calls [onTap] when the finger is lifted within the touch slop of the point where it went down.
 */
abstract class TapTouchListener : View.OnTouchListener {
    /**
     * Only the last down and up points are kept, so a finger that wanders and comes back still
     * counts as a tap.
     */
    private var downX = 0
    private var downY = 0
    private var upX = 0
    private var upY = 0

    abstract fun onTap(v: View?)

    private fun isTap(v: View?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 3509)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The comparison is strict per axis. For example, with a slop of 8, down at (100,100) and
        // up at (107,95) give 7 and 5, which is a tap. An up at (108,100) gives 8 on x, which is
        // not a tap.
        val deltaX = abs(upX - downX).toFloat()
        val deltaY = abs(upY - downY).toFloat()
        // The application context is used when the view is null.
        val context = v?.context ?: ContextUtils.getAppContext()
        val configuration = ViewConfiguration.get(context)
        val moveSlop = configuration.scaledTouchSlop.toFloat()
        return deltaX < moveSlop && deltaY < moveSlop
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(v, event), this, changeQuickRedirect, false, 3510)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // 0 and 1 are the Android ACTION_DOWN and ACTION_UP codes. Moves and other actions are
        // ignored.
        when (event?.action) {
            0 -> {
                downX = event.x.toInt()
                downY = event.y.toInt()
            }
            1 -> {
                upX = event.x.toInt()
                upY = event.y.toInt()
                if (isTap(v)) {
                    onTap(v)
                }
            }
        }
        // The event is never consumed, so the view's own touch handling still runs.
        return false
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
