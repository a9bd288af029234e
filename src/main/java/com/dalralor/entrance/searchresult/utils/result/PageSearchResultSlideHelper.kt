/*
 * Moves a result panel between three resting offsets: top, middle from
 * computeTranslationFor(0.4f), and a bottom offset that depends on the content height. The
 * constructor looks up views in the fragment's existing view and binds a SlideCallback to
 * SliceSlideDownLayout. applyTopMargins must be called afterwards to set topOffset and post
 * StayPositionsTask, which registers the same three offsets as stay positions. When a drag is
 * released, SlideCallback picks a target from the panel's screen y and the fling velocity, calls
 * slideTo and reports the choice to the view model.
 */
package com.dalralor.entrance.searchresult.utils.result

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.agilelogger.ALog
import com.dalralor.entrance.R
import com.dalralor.entrance.searchresult.fragments.PageSearchResultFragment
import com.dalralor.entrance.searchresult.viewmodels.PageSearchResultViewModel
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.foundation.utils.ScreenUtils
import com.dalralor.foundation.utils.StatusBarUtil
import com.dalralor.foundation.utils.toPx
import com.dalralor.foundation.utils.toPxFloat
import com.dalralor.platform.ui.activity.SliceSlideDownLayout

/**
 * Lets the multi result content be dragged between its top, middle and bottom stay positions
 * and animates it to the chosen one when the drag is released.
 */
class PageSearchResultSlideHelper(private val fragment: PageSearchResultFragment) {
    private var rootView: View? = null
    /**
     * Internal so StayPositionsTask can register the stay positions on it.
     */
    internal var slideDownLayout: SliceSlideDownLayout? = null
    private var resultContentView: View? = null
    private var backButton: View? = null
    private var feedbackButton: View? = null

    /**
     * Content top margin in pixels, zero until applyTopMargins runs; computeTranslationFor
     * subtracts it, so translations computed before then ignore the status and title bars.
     */
    private var topOffset: Int = 0

    // animate interpolator for slide up and down
    private val slideInterpolator = PathInterpolator(0.34f, 0.69f, 0.1f, 1f)
    private val linearInterpolator = LinearInterpolator()

    /**
     * Reused buffer for getLocationOnScreen in onFlingReleased; index 1 holds the content's screen
     * y, which picks the target.
     */
    private val scrollLocation = IntArray(2)

    private val slideListener =
        SlideCallback(this)

    companion object {
        private val slideOffsetDp = 48.toPxFloat()
        val titleBarHeight = 156.toPx()

        // Status bar height plus the title bar dimension in pixels, used as the content's top
        // margin.
        fun getTopOffset(context: Context?): Int {
            return StatusBarUtil.getStatusBarHeight(context) +
                    ContextUtils.getAppResources().getDimensionPixelSize(R.dimen.title_bar_height)
        }
    }

    /**
     * findViews must run first: attachSlideListener binds only when both the content and the slide
     * layout were found, and both stay null if the fragment has no view yet.
     */
    init {
        findViews()
        attachSlideListener()
    }

    private val updateListener: ValueAnimator.AnimatorUpdateListener = NoOpUpdateListener.instance

    private fun attachSlideListener() {
        if (resultContentView != null && slideDownLayout != null) {
            slideDownLayout!!.bindSlideView(resultContentView!!, slideListener)
        }
    }

    private fun findViews() {
        val view = fragment.view ?: return
        rootView = view.findViewById(R.id.multiCropRootView)
        slideDownLayout = view.findViewById(R.id.slideDownLayout)
        resultContentView = view.findViewById(R.id.multiResultContent)
        backButton = view.findViewById(R.id.backIv)
        feedbackButton = view.findViewById(R.id.feedbackIv)
    }

    fun applyTopMargins() {
        topOffset = getTopOffset(fragment.context)
        (resultContentView?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = topOffset

        // back and feedback margin
        val topMargin = StatusBarUtil.getStatusBarHeight(fragment.context) + 10.toPx()
        (backButton?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = topMargin
        (feedbackButton?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = topMargin

        // Posted instead of run now, so the task reads the content height on a later pass of the
        // main loop; it animates to the middle and registers the stay positions.
        resultContentView?.post(StayPositionsTask(resultContentView!!, this))
    }

    // translation that puts the content at the given ratio of the screen height, never negative
    internal fun computeTranslationFor(ratio: Float): Float {
        // Example: screen height 2000, ratio 0.4 and topOffset 150 give 800 - 150 = 650; ratio 0
        // gives -150, clamped to 0, which is the top position.
        val translation = ScreenUtils.getScreenHeight() * ratio - topOffset
        return if (translation < 0) 0f else translation
    }

    internal fun slideTo(translationY: Float) {
        val view = resultContentView ?: return
        view.animate().cancel()
        // duration scales with the current translation, at least 100ms
        val duration = (view.translationY / view.height * 480L).toLong()
        val clampedDuration = if (duration < 100) 100L else duration
        view.animate().translationY(translationY).setDuration(clampedDuration).setInterpolator(slideInterpolator)
            .setListener(LocationReportListener(view)).start()
    }

    data class SlideChildViewLocationEvent(val x: Int, val y: Int)

    private class SlideCallback(private val helper: PageSearchResultSlideHelper) :
        SliceSlideDownLayout.ScrollCallback {
        /**
         * Any drag movement cancels a running slide, so the finger and the animator don't move the
         * content at the same time.
         */
        override fun onSlideOffsetChanged(slideOffset: Float) {
            helper.slideDownLayout?.also {
                // A layout not yet measured is left alone.
                if (it.height == 0) return

                helper.resultContentView?.animate()?.cancel()
            }
        }

        override fun onFlingReleased(velocityY: Float) {
            ALog.d("PageSearchResultAnimSlideHelper", "onDragRelease, velocityY=$velocityY")
            helper.resultContentView?.also { resultContentView ->
                resultContentView.getLocationOnScreen(helper.scrollLocation)
                // While the inner RecyclerView is still settling from a fling, the release is
                // ignored and the content stays where it is.
                if ((helper.slideDownLayout?.scrollingView as? RecyclerView)?.scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                    return
                }

                val vY = velocityY
                // Velocities above 2000 move the target toward the top and those below -2000
                // toward the bottom; between them, only the position decides.
                val isOverVelocityYForwardUp = vY > 2000
                val isOverVelocityYBackwardDown = vY < -2000

                // this rule is only for case in no scrolling
                when {
                    // Example with a 2000px screen: y 500 is under 600, so top unless velocity is
                    // below -2000; y 800 goes to middle, or to bottom or top on a strong fling; y
                    // 1200 goes to bottom unless velocity exceeds 2000.
                    helper.scrollLocation[1] < ScreenUtils.getScreenHeight() * .3 -> {
                        // in upper 3/10
                        when {
                            isOverVelocityYBackwardDown -> {
                                slideToMiddle()
                            }
                            else -> {
                                slideToTop()
                            }
                        }
                    }
                    helper.scrollLocation[1] < ScreenUtils.getScreenHeight() * .5 -> {
                        // in upper half window height
                        when {
                            isOverVelocityYBackwardDown -> {
                                slideToBottom(resultContentView)
                            }
                            isOverVelocityYForwardUp -> {
                                slideToTop()
                            }
                            else -> {
                                slideToMiddle()
                            }
                        }
                    }
                    else -> {
                        // already scroll under upper half window or scrolled
                        when {
                            isOverVelocityYForwardUp -> {
                                slideToMiddle()
                            }
                            else -> {
                                slideToBottom(resultContentView)
                            }
                        }
                    }
                }
            }
        }

        private fun slideToMiddle() {
            helper.slideTo(helper.computeTranslationFor(0.4f))
            helper.fragment.viewModel.reportPageSlide("middle")
        }

        private fun slideToTop() {
            helper.slideTo(helper.computeTranslationFor(0f))
            helper.fragment.viewModel.reportPageSlide("top")
        }

        /**
         * Moves the content down by its height less titleBarHeight plus 72.toPx(), the same offset
         * that StayPositionsTask registers as the last stay position.
         */
        private fun slideToBottom(resultContentView: View) {
            helper.slideTo(
                (resultContentView.height -
                        titleBarHeight +
                        72.toPx()).toFloat()
            )
            helper.fragment.viewModel.reportPageSlide("bottom")
        }
    }

}
