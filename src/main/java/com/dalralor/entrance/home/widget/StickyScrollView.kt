package com.dalralor.entrance.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.core.widget.NestedScrollView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.math.abs

/**
 *    Scroll view that shares one gesture with a nested child scroll view.
 *    The [ScrollViewListener] tells whether the child is at its top or bottom,
 *    and that decides whether this view intercepts the gesture.
 *
 *    When interception is switched on in the middle of a gesture, the next event
 *    is rewritten to ACTION_DOWN in dispatchTouchEvent and intercepted, so that
 *    this view gets a continuous event stream of its own.
 */
class StickyScrollView : NestedScrollView {

    constructor(context: Context) : super(context) {
        initTouchSlop(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initTouchSlop(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initTouchSlop(context)
    }


    private var touchSlop: Int = 0
    var interceptTouchEvent: Boolean = false
        private set
    private var forceDownAction: Boolean = false
    var downY: Float = 0f
    private var scrollViewListener: ScrollViewListener? = null
    private var enabled: Boolean = true

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(ev), this, changeQuickRedirect, false, 1824)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The event itself is rewritten, so the flag must stay set until onInterceptTouchEvent
        // consumes it; every event until then is delivered as ACTION_DOWN.
        if (forceDownAction) {
            ev.action = MotionEvent.ACTION_DOWN
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(ev), this, changeQuickRedirect, false, 1828)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // While interception is off and the child is not at its bottom, events are swallowed
        // without scrolling, so this view stays put while the child scrolls.
        if (!interceptTouchEvent && scrollViewListener?.isAtBottom() != true) {
            return true
        }
        return super.onTouchEvent(ev)
    }

    fun initTouchSlop(context: Context) {
        if (PatchProxy.proxy(arrayOf<Any>(context), this, changeQuickRedirect, false, 1830).isSupported) {
            return
        }
        val viewConfig = ViewConfiguration.get(context)
        touchSlop = viewConfig.scaledTouchSlop
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(ev), this, changeQuickRedirect, false, 1826)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Paired with the rewrite in dispatchTouchEvent: the forged ACTION_DOWN is intercepted
        // once and the flag cleared, so later moves reach onTouchEvent of this view.
        if (forceDownAction) {
            forceDownAction = false
            return true
        }
        when (ev.action) {
            // rawY is used because it is screen-relative and stays stable while this view scrolls
            // under the finger.
            MotionEvent.ACTION_DOWN -> downY = ev.rawY
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.rawY - downY
                // Upward or downward drags past the slop are only taken once interception is on
                // and the child reports its bottom.
                if (abs(dy) > touchSlop && interceptTouchEvent) {
                    if (scrollViewListener?.isAtBottom() == true) {
                        return true
                    }
                } else if (dy > 0 && scrollViewListener?.isAtTop() == true){
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Switches interception on or off. Switching it on during a gesture makes the next
     * event start a new gesture in this view, unless [ignoreDownAction] is set.
     */
    fun updateInterceptTouchEvent(intercept: Boolean, ignoreDownAction: Boolean = false) {
        // Only a switch from off to on arms the forced down; repeated calls with true, or
        // switching off, leave the flag alone.
        if (!interceptTouchEvent && intercept && !ignoreDownAction) {
            forceDownAction = true
        }
        interceptTouchEvent = intercept
    }

    fun setScrollViewListener(scrollViewListener: ScrollViewListener?) {
        this.scrollViewListener = scrollViewListener
    }

    public override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(x, y, oldX, oldY), this, changeQuickRedirect, false, 1827).isSupported) {
            return
        }
        super.onScrollChanged(x, y, oldX, oldY)

        // Forwards every scroll change; nothing is reported when no listener is set.
        if (scrollViewListener != null) {
            scrollViewListener!!.onScrollChanged2(this, x, y, oldX, oldY)
        }
    }

    interface ScrollViewListener {
        fun onScrollChanged2(scrollView: StickyScrollView?, x: Int, y: Int, oldX: Int, oldY: Int)
        fun isAtTop(): Boolean
        fun isAtBottom(): Boolean
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
