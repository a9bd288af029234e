/*
 * Shows an ElBubbleLayout inside a popup window placed beside an anchor view, with an optional
 * full-screen tinted overlay and an optional DialogAnimator. The constructor inflates an empty
 * container, asks the BubbleLayoutProvider for the bubble, adds it and copies its arrow side and
 * size into the window. showBubble turns the anchor's window location into a rect for
 * showBubbleAt, which shows the window invisibly, then in a posted block reads the measured bubble
 * size, computes offsets, moves the window and starts the show animation. dismiss plays the hide
 * animation when an animator exists and closes the window and removes the overlay only once it
 * ends. Each method first asks PatchProxy and returns early when it reports the call as supported.
 */
package com.dalralor.platform.ui.popupwindow

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.renrazo.uikit.notch.NotchUtils
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.foundation.utils.MiscUtils
import com.dalralor.foundation.utils.ScreenUtils
import com.dalralor.foundation.utils.StatusBarUtil
import com.dalralor.platform.R
import com.dalralor.platform.ui.dialogs.animator.DialogAnimator
import com.dalralor.platform.ui.widget.ElBubbleLayout

open class BubblePopupWindow(
    bubbleLayoutProvider: BubbleLayoutProvider,
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : SafePopupWindow(context, attrs, defStyleAttr) {

    companion object {
        private val defaultArrowPosition = ElBubbleLayout.ArrowPosition.TOP
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * arrowPosition is the requested side; actualArrowPosition is the side chosen after a possible
     * flip in computeVerticalOffset, reset to the requested one on each placement.
     */
    private var arrowPosition: ElBubbleLayout.ArrowPosition = defaultArrowPosition
    private var actualArrowPosition: ElBubbleLayout.ArrowPosition = defaultArrowPosition
    private var bubbleLayout: ElBubbleLayout? = null
    /**
     * Tint for the overlay, not for the window itself; Color.TRANSPARENT means attachOverlay
     * creates no overlay.
     */
    private var backgroundColor: Int = 0
    /**
     * Read only through getAnimator, which subclasses can override; with no animator, showing has
     * no animation and dismiss closes at once.
     */
    private var animator: DialogAnimator? = null

    private var anchorView: View? = null
    private var overlayView: View? = null

    init {
        // Runs before contentView exists; it records the tint and gives the window a transparent
        // drawable.
        setBackgroundColor(Color.TRANSPARENT)
        contentView = LayoutInflater.from(context).inflate(R.layout.platform_empty_popup_window_layout, null)
        // The provider may return null; the container then stays empty and showBubbleAt returns
        // without showing anything.
        bubbleLayout = bubbleLayoutProvider.createBubbleLayout(LayoutInflater.from(context), contentView as? ViewGroup)
        if (bubbleLayout != null) {
            (contentView as? ViewGroup)?.addView(bubbleLayout)
        }
        setArrowPosition(bubbleLayout?.arrowPosition ?: defaultArrowPosition)
        isOutsideTouchable = true
        // Window size follows the bubble's layout params, falling back to WRAP_CONTENT when there
        // is no bubble or no params.
        width = bubbleLayout?.layoutParams?.width ?: ViewGroup.LayoutParams.WRAP_CONTENT
        height = bubbleLayout?.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
    }

    fun setArrowPosition(arrowPosition: ElBubbleLayout.ArrowPosition) {
        val patchProxy = PatchProxy.proxy(arrayOf(arrowPosition), this, changeQuickRedirect, false, 7137)
        if (patchProxy.isSupported) return
        this.arrowPosition = arrowPosition
        // The bubble is updated at once, but the side it finally shows can still change when
        // computeVerticalOffset flips it.
        applyArrowPosition(arrowPosition)
    }

    fun setBackgroundColor(color: Int) {
        val patchProxy = PatchProxy.proxy(arrayOf(color), this, changeQuickRedirect, false, 7145)
        if (patchProxy.isSupported) return
        backgroundColor = color
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun showBubble(anchor: View?, yOffset: Int = 0) {
        val patchProxy = PatchProxy.proxy(arrayOf(anchor, yOffset), this, changeQuickRedirect, false, 7133)
        if (patchProxy.isSupported) return
        // A null anchor does nothing. The rect is in window coordinates: location (100, 400) with
        // a 50x30 anchor gives Rect(100, 400, 150, 430).
        anchor?.let {
            val anchorLocation = IntArray(2)
            it.getLocationInWindow(anchorLocation)
            showBubbleAt(it, Rect(anchorLocation[0], anchorLocation[1], it.width + anchorLocation[0], it.height + anchorLocation[1]), yOffset)
        }
    }

    fun showBubbleAt(anchorView: View, targetViewRect: Rect, yOffset: Int) {
        val patchProxy = PatchProxy.proxy(arrayOf(anchorView, targetViewRect, yOffset), this, changeQuickRedirect, false, 7142)
        if (patchProxy.isSupported) return
        val contentView = this.contentView ?: return
        val bubbleLayout = this.bubbleLayout ?: return
        this.anchorView = anchorView
        // The window is shown first so the bubble gets laid out, then hidden until the posted
        // block has real sizes and the final position.
        showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0)
        contentView.visibility = View.INVISIBLE
        // The block runs after the pending layout pass, so measuredWidth and measuredHeight are
        // set when it reads them.
        anchorView.post {
            val patchProxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7128)
            if (patchProxy.isSupported) return@post
            contentView.visibility = View.VISIBLE
            
            // Attached before setViews so the animator gets the current overlay; the overlay stays
            // null when the tint is transparent.
            attachOverlay()
            getAnimator()?.setViews(overlayView, contentView)
            
            val bubbleWidth = bubbleLayout.measuredWidth
            val bubbleHeight = bubbleLayout.measuredHeight
            var startX: Float? = null
            var startY: Float? = null
            actualArrowPosition = arrowPosition
            
            when (arrowPosition) {
                ElBubbleLayout.ArrowPosition.TOP, ElBubbleLayout.ArrowPosition.BOTTOM -> {
                    val computeHorizontalOffset = computeHorizontalOffset(targetViewRect, bubbleWidth, bubbleLayout)
                    val computeVerticalOffset = computeVerticalOffset(targetViewRect, yOffset, bubbleHeight, bubbleLayout)
                    bubbleLayout.arrowMarginLeft = computeHorizontalOffset.second
                    // Width and height of -1 keep the current size; the offsets are relative to
                    // the anchor view.
                    update(anchorView, computeHorizontalOffset.first, computeVerticalOffset, -1, -1)
                    // startX is the arrow's x inside the container, the arrow margin plus the
                    // bubble's left margin.
                    startX = computeHorizontalOffset.second + (bubbleLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin.orDefault()
                    // The vertical offset may have flipped the arrow, so the start point follows the actual position
                    startY = if (actualArrowPosition == ElBubbleLayout.ArrowPosition.TOP) {
                        0f
                    } else {
                        bubbleHeight.toFloat() + (bubbleLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin.orDefault()
                    }
                }
                ElBubbleLayout.ArrowPosition.LEFT, ElBubbleLayout.ArrowPosition.RIGHT -> {
                    val computeArrowPosition = computeArrowPosition(targetViewRect.centerX(), targetViewRect.top, bubbleLayout)
                    // This update overload takes absolute coordinates: x is the target's center
                    // and y its top, forced even if unchanged.
                    update(computeArrowPosition.first, targetViewRect.top, -1, -1, true)
                    startX = 0f
                    startY = computeArrowPosition.second
                }
                else -> {}
            }
            
            // For positions outside the two branches, startX and startY stay null.
            getAnimator()?.callback?.showWindowAnim(startX, startY)
        }
    }

    open fun getAnimator(): DialogAnimator? = animator
    fun getBubbleLayout(): ElBubbleLayout? = bubbleLayout
    fun getArrowPosition(): ElBubbleLayout.ArrowPosition = arrowPosition

    override fun dismiss() {
        val patchProxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7136)
        if (patchProxy.isSupported) return
        MiscUtils.runSafely {
            val patchProxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7127)
            if (patchProxy.isSupported) return@runSafely
            getAnimator()?.let {
                // With an animator, closing waits for the hide-end action so the hide animation
                // plays on a visible window.
                it.setHideEndAction {
                    val patchProxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7126)
                    if (patchProxy.isSupported) return@setHideEndAction
                    dismissImmediately()
                    removeOverlay()
                }
                it.callback?.dismissWindowAnim()
            }
            // Without an animator the window closes and the overlay is removed right away.
            if (getAnimator() == null) {
                dismissImmediately()
                removeOverlay()
            }
        }
    }

    fun dismissImmediately() {
        val patchProxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7129)
        if (patchProxy.isSupported) return
        // Calls the parent dismiss directly, skipping the animated path in dismiss.
        super.dismiss()
    }

    private fun attachOverlay() {
        val patchProxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7141)
        if (patchProxy.isSupported) return
        val context = anchorView?.context ?: return
        if (backgroundColor == Color.TRANSPARENT) return
        if (overlayView == null) {
            // The overlay view is created once and reused across shows.
            overlayView = View(context)
        }
        overlayView?.setBackgroundColor(backgroundColor)
        // Clickable, so taps on the overlay are consumed instead of reaching the views under it.
        overlayView?.isClickable = true
        (anchorView?.rootView as? ViewGroup)?.apply {
            // Removed before adding, so repeated shows do not try to add a view that already has
            // this parent.
            removeView(overlayView)
            addView(overlayView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    private fun removeOverlay() {
        val patchProxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7146)
        if (patchProxy.isSupported) return
        (anchorView?.rootView as? ViewGroup)?.removeView(overlayView)
    }

    private fun applyArrowPosition(arrowPosition: ElBubbleLayout.ArrowPosition) {
        val patchProxy = PatchProxy.proxy(arrayOf(arrowPosition), this, changeQuickRedirect, false, 7144)
        if (patchProxy.isSupported) return
        bubbleLayout?.updateArrowPosition(arrowPosition)
    }

    private fun computeArrowPosition(x: Int, y: Int, bubbleLayout: ElBubbleLayout): Pair<Int, Float> {
        val patchProxy = PatchProxy.proxy(arrayOf(x, y, bubbleLayout), this, changeQuickRedirect, false, 7143)
        if (patchProxy.isSupported) return patchProxy.result as Pair<Int, Float>
        // Passes the target point through: x stays the target center and the arrow offset is the
        // target top as a float.
        return Pair(x, y.toFloat())
    }

    /**
     * bubbleWidth comes from showBubbleAt, so width below is the bubble plus its side margins.
     * Returns the window x offset from the target's left edge and the arrow margin inside the
     * bubble.
     */
    private fun computeHorizontalOffset(targetViewRect: Rect, bubbleWidth: Int, bubbleLayout: ElBubbleLayout): Pair<Int, Float> {
        val patchProxy = PatchProxy.proxy(arrayOf(targetViewRect, bubbleWidth, bubbleLayout), this, changeQuickRedirect, false, 7130)
        if (patchProxy.isSupported) return patchProxy.result as Pair<Int, Float>
        val width = (bubbleWidth + (bubbleLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin.orDefault() + (bubbleLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin.orDefault())
        // Centers the bubble on the target: target width 300 and width 200 give an offset of 50.
        val bubbleOffset = ((targetViewRect.width() - width) / 2)
        val radius = bubbleLayout.cornerRadius
        // If the bubble would cross the right screen edge it shifts left by the overflow (left
        // 900, width 200, screen 1080 gives -20); if centering would cross the left edge it aligns
        // with the target's left; otherwise it is centered.
        val computedX = if (targetViewRect.left + width > ScreenUtils.getScreenWidth()) {
            -(targetViewRect.left + width - ScreenUtils.getScreenWidth())
        } else if (targetViewRect.left + bubbleOffset < 0) 0 else bubbleOffset
        // Target center measured from the bubble's left edge: left 100, width 300, center 250,
        // computedX 50 and no margin give 100; with arrowWidth 20 the margin is 90.
        val targetCenterX = targetViewRect.centerX() - (targetViewRect.left + computedX) - (bubbleLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin.orDefault()
        var arrowMargin = targetCenterX - bubbleLayout.arrowWidth / 2.0f
        // The arrow is kept off the rounded corners: with radius 8, arrowWidth 20 and width 200,
        // arrowMargin stays within 8 to 182.
        if (arrowMargin < radius) {
            arrowMargin = radius
        }
        val max = bubbleWidth - radius
        // The upper limit uses bubbleWidth without margins, so the arrow stays within the bubble
        // itself.
        if (arrowMargin > max - (bubbleLayout.arrowWidth / 2)) {
            arrowMargin = max - (bubbleLayout.arrowWidth / 2)
        }
        return Pair(computedX, arrowMargin)
    }

    private fun computeVerticalOffset(targetViewRect: Rect, yOffset: Int, bubbleHeight: Int, bubbleLayout: ElBubbleLayout): Int {
        val patchProxy = PatchProxy.proxy(arrayOf(targetViewRect, yOffset, bubbleHeight, bubbleLayout), this, changeQuickRedirect, false, 7140)
        if (patchProxy.isSupported) return patchProxy.result as Int
        var yOffset = yOffset
        if (arrowPosition == ElBubbleLayout.ArrowPosition.TOP) {
            // A TOP arrow puts the bubble below the target; when that would pass the screen bottom
            // it flips above. E.g. bottom 1900, yOffset 10, height 300 on a 2000 screen gives 2210,
            // so it flips and, with target height 100 and no margin, the offset becomes -410.
            if (targetViewRect.bottom + yOffset + bubbleHeight > ScreenUtils.getScreenHeight()) {
                bubbleLayout.updateArrowPosition(ElBubbleLayout.ArrowPosition.BOTTOM)
                yOffset = -(yOffset + bubbleHeight + targetViewRect.height() + (bubbleLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin.orDefault())
                actualArrowPosition = ElBubbleLayout.ArrowPosition.BOTTOM
            } else {
                bubbleLayout.updateArrowPosition(ElBubbleLayout.ArrowPosition.TOP)
                actualArrowPosition = ElBubbleLayout.ArrowPosition.TOP
            }
        } else {
            val activity = ContextUtils.getActivity(overlayView)
            val window = activity?.window
            // Starts from the status bar height as the top limit for a bubble placed above the
            // target.
            var statusBarHeight = StatusBarUtil.getStatusBarHeight(context)
            // With a display cutout, its bottom edge is used as the top limit instead of the status bar height
            if (window != null && NotchUtils.hasNotch(window)) {
                val displayCutout = NotchUtils.getNotchRects(window)
                if (displayCutout.isNotEmpty()) {
                    statusBarHeight = displayCutout[0].bottom
                }
            }
            
            // A BOTTOM arrow places the bubble above the target; if the room between the top limit
            // and the target top, less yOffset, is under the bubble height it stays below with a
            // TOP arrow and yOffset unchanged. Top 300, yOffset 0, limit 80, height 250 gives 220
            // < 250, so TOP.
            if (targetViewRect.top - yOffset - statusBarHeight < bubbleHeight) {
                bubbleLayout.updateArrowPosition(ElBubbleLayout.ArrowPosition.TOP)
                actualArrowPosition = ElBubbleLayout.ArrowPosition.TOP
            } else {
                // Moves the window up past the bubble, the target height, the gap and the bottom
                // margin, the same formula as the flip in the TOP branch.
                yOffset = -(yOffset + bubbleHeight + targetViewRect.height() + (bubbleLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin.orDefault())
                bubbleLayout.updateArrowPosition(ElBubbleLayout.ArrowPosition.BOTTOM)
                actualArrowPosition = ElBubbleLayout.ArrowPosition.BOTTOM
            }
        }
        return yOffset
    }

    /**
     * A missing margin or non-margin layout params count as 0.
     */
    private fun Int?.orDefault(): Int = this ?: 0

    /**
     * Supplies the bubble view; the parent passed in is the popup's empty container, and the
     * result is added to it by the constructor.
     */
    interface BubbleLayoutProvider {
        fun createBubbleLayout(inflater: LayoutInflater, parent: ViewGroup?): ElBubbleLayout?
    }
}
