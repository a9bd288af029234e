/*
 * Slides the dialog content up from below while dimming the background, and slides it back down on
 * dismiss. One reusable animator tints the background from 0 to 0.5 of a color's alpha: it runs
 * forward on show and is reversed on dismiss. The slide distance and both durations are computed
 * lazily on first use and then stay fixed. Durations grow with the content's height relative to
 * the screen. Prepare and show post their work to the background view.
 */
package com.dalralor.platform.ui.dialogs.animator

import android.animation.ValueAnimator
import com.dalralor.foundation.utils.AnimationInterpolators
import com.dalralor.foundation.utils.createLazy
import com.dalralor.foundation.utils.getColorRes
import com.dalralor.foundation.utils.getScreenHeight
import com.dalralor.foundation.utils.setInvisible
import com.dalralor.foundation.utils.setVisible
import com.dalralor.platform.R
import com.dalralor.platform.utils.createFloatAnimator
import com.dalralor.platform.utils.scaleColorAlpha
import kotlin.math.abs

class SlideDialogAnimator : DialogAnimator() {
    /**
     * Created once and reused: dismiss calls reverse(), which plays it back toward 0.
     */
    private val backgroundFader: ValueAnimator =
        createFloatAnimator(
            0f,
            0.5f,
            120L,
            AnimationInterpolators.getFadeInterpolator()
        ) { setBackgroundAlpha(it) }

    private val showDurations: Map<Int, Long> = mapOf(0 to 300L, 1 to 390L, 2 to 480L)
    /**
     * Cached on first read. For example, 500 px content on a 2000 px screen is below 1200 but not
     * below 400, so it is tier 1, giving 390 ms.
     */
    private val showDuration: Long by createLazy {
        showDurations[heightTier] ?: 480L
    }

    private val hideDurations: Map<Int, Long> = mapOf(0 to 240L, 1 to 320L, 2 to 400L)
    private val hideDuration: Long by createLazy {
        hideDurations[heightTier] ?: 400L
    }

    // Distance between the bottom of the background and the top of the content.
    private val slideDistance: Float by createLazy {
        // For example, a 1920 px background with content top at 1200 gives 720. The value is
        // cached, so the first read must come after layout.
        abs((backgroundView?.height ?: 0) - (contentView?.top ?: 0)).toFloat()
    }

    override val callback: DialogAnimator.AnimCallback = SlideAnimCallback(this)


    // Size class of the content relative to the screen height: 0 small, 1 medium, 2 large.
    private val heightTier: Int
        get() {
            val h = contentView?.height ?: 0
            return when {
                h < 0.2f * getScreenHeight() -> 0
                h < 0.6f * getScreenHeight() -> 1
                else -> 2
            }
        }

    /**
     * The background becomes visible before the fader starts. The content moves from slideDistance
     * to 0, and the show listener gets this slide's events.
     */
    private fun slideIn() {
        backgroundView?.setVisible()
        backgroundFader.start()
        createFloatAnimator(
            startValue = slideDistance,
            endValue = 0f,
            duration = showDuration,
            interpolator = AnimationInterpolators.getEaseOutQuint(),
            listener = showListener
        ) { contentView?.run { translationY = it } }.start()
    }


    private fun setBackgroundAlpha(ratio: Float) {
        backgroundView?.setBackgroundColor(
            getColorRes(R.color.bl900).scaleColorAlpha(
                ratio
            )
        )
    }

    class SlideAnimCallback(private val owner: SlideDialogAnimator) : DialogAnimator.AnimCallback {

        override fun prepareWindowAnim() {
            super.prepareWindowAnim()
            owner.backgroundView?.setInvisible()
            // Posted so that slideDistance is first computed after the views are laid out. The
            // content then sits lowered by that distance before the show.
            owner.backgroundView?.post {
                owner.contentView?.translationY = owner.slideDistance
            }
            owner.setBackgroundAlpha(0f)
        }


        override fun dismissWindowAnim() {
            super.dismissWindowAnim()
            // The reverse fade runs alongside the slide-out. The hide listener is attached only to
            // the slide, which lasts at least 240 ms, so it outlasts the 120 ms fade.
            owner.backgroundFader.reverse()
            createFloatAnimator(
                startValue = 0f,
                endValue = owner.slideDistance,
                duration = owner.hideDuration,
                interpolator = AnimationInterpolators.getEaseOutQuint(),
                listener = owner.hideListener
            ) { owner.contentView?.translationY = it }.start()
        }

        override fun showWindowAnim(dx: Float?, dy: Float?) {
            super.showWindowAnim(dx, dy)
            // Posted so the slide starts after layout, with the same cached distance that
            // prepareWindowAnim applied.
            owner.backgroundView?.post {
                owner.slideIn()
            }
        }
    }

    companion object
}
