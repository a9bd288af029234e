/*
 * Fades the dialog in and out. prepareWindowAnim puts the content at half scale and zero alpha and
 * clears the background. showWindowAnim fades the background in over 120 ms while the content
 * fades in and scales up with an overshoot over 400 ms. dismissWindowAnim fades only the
 * background out, then fires the hide listener. The callback reaches the base class's views and
 * listeners through its owner.
 */
package com.dalralor.platform.ui.dialogs.animator

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import com.dalralor.foundation.utils.AnimationInterpolators
import com.dalralor.foundation.utils.setInvisible
import com.dalralor.foundation.utils.setVisible
import com.dalralor.platform.utils.createFloatAnimator
import com.dalralor.platform.utils.setStartAlpha
import com.dalralor.platform.utils.setStartScaleX

class FadeDialogAnimator : DialogAnimator() {
    /**
     * Changes only the background's alpha; the content's alpha is animated on the content view
     * itself.
     */
    private fun setAlpha(alpha: Float) {
        backgroundView?.alpha = alpha
    }

    /**
     * Built with this instance, so the callback always works on this animator's views and
     * listeners.
     */
    override val callback: DialogAnimator.AnimCallback = FadeAnimCallback(this)

    class FadeAnimCallback(private val owner: FadeDialogAnimator) : DialogAnimator.AnimCallback {
        override fun prepareWindowAnim() {
            super.prepareWindowAnim()
            owner.contentView?.run {
                // These starting values match what showWindowAnim animates from, so the first
                // shown frame doesn't jump.
                setInvisible()
                scaleX = 0.5f
                scaleY = 0.5f
                alpha = 0f
            }
            owner.setAlpha(0f)
        }

        override fun dismissWindowAnim() {
            super.dismissWindowAnim()
            owner.backgroundView?.apply {
                // Only the background fades, from 1 to 0; the content is left as is, and the hide
                // listener's end runs after 120 ms.
                setStartAlpha(1f).animate()
                    .alpha(0f)
                    .setInterpolator(AnimationInterpolators.getFadeInterpolator())
                    .setDuration(120)
                    .setListener(owner.hideListener)
                    .start()
            }
        }

        override fun showWindowAnim(dx: Float?, dy: Float?) {
            super.showWindowAnim(dx, dy)
            createFloatAnimator(
                0f,
                1f,
                120,
                AnimationInterpolators.getFadeInterpolator()
            ) { owner.setAlpha(it) }.start()
            owner.contentView?.run {
                setVisible()
                setStartAlpha(0f)
                // scaleY needs no reset here because its animator below starts from an explicit
                // 0.5.
                setStartScaleX(0.5f)
                val alphaAnim =
                    ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).setDuration(120).apply {
                        interpolator = AnimationInterpolators.getFadeInterpolator()
                    }
                val scaleXAnim = ObjectAnimator.ofFloat(this, "scaleX", 0.5f, 1f).setDuration(400).apply {
                    interpolator = AnimationInterpolators.getEaseOutBack()
                    // The show listener is added to both scale animators, so its callbacks run
                    // once for each, twice per show, at the 400 ms mark rather than at the 120 ms
                    // end of the alpha fade.
                    owner.showListener?.let { addListener(it) }
                }
                val scaleYAnim =
                    ObjectAnimator.ofFloat(this, "scaleY", 0.5f, 1f).setDuration(400).apply {
                        interpolator = AnimationInterpolators.getEaseOutBack()
                        owner.showListener?.let { addListener(it) }
                    }
                AnimatorSet().apply {
                    playTogether(alphaAnim, scaleXAnim, scaleYAnim)
                }.start()
            }
        }
    }

    companion object
}
