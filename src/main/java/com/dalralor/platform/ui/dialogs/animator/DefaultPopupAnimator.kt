/*
 * Gives dialogs a popup animation: on show, a dark backdrop fades in while the content springs
 * from zero scale to full size around the pivot (dx, dy); on dismiss, the fade runs back and the
 * content shrinks to zero. One backdrop animator is shared by both directions. The base class's
 * showListener and hideListener go on the scale animators, so they follow the scale animation, not
 * the fade.
 */
package com.dalralor.platform.ui.dialogs.animator

import android.animation.ValueAnimator
import com.ss.android.common.animate.SpringInterpolator
import com.dalralor.foundation.utils.AnimationInterpolators
import com.dalralor.foundation.utils.getColorRes
import com.dalralor.platform.R
import com.dalralor.platform.utils.createFloatAnimator
import com.dalralor.platform.utils.scaleColorAlpha

/**
 * 默认的基础动效
 */
class DefaultPopupAnimator : DialogAnimator() {

  /**
   * The progress runs from 0 to 0.5 and is passed to scaleColorAlpha as the backdrop's alpha
   * factor, so the backdrop never reaches the colour's full alpha.
   */
  private val colorAnimator: ValueAnimator =
    createFloatAnimator(0f, 0.5f, 120, interpolator = AnimationInterpolators.presetInterpolator0) {
      updateBackgroundColor(it)
    }

  override val callback: AnimCallback = ScaleAnimationCallback()

  private fun updateBackgroundColor(progress: Float) {
    val color = R.color.bl900.getColorRes().scaleColorAlpha(progress)
    backgroundView?.setBackgroundColor(color)
  }

  inner class ScaleAnimationCallback : AnimCallback {
    override fun showWindowAnim(dx: Float?, dy: Float?) {
      super.showWindowAnim(dx, dy)
      colorAnimator.start()
      contentView?.apply {
        // Scale is set to zero before the animator starts, so no frame is drawn at full size; a
        // null dx or dy puts the pivot at the view's top-left corner.
        scaleX = 0f
        scaleY = 0f
        pivotX = dx ?: 0f
        pivotY = dy ?: 0f
      }
      createFloatAnimator(
        0f, 1f, 519,
        interpolator = SpringInterpolator(1.081f),
        listener = showListener
      ) {
        contentView?.scaleX = it
        contentView?.scaleY = it
      }.start()
    }

    override fun dismissWindowAnim() {
      super.dismissWindowAnim()
      // reverse() starts from the animator's current value, so a dismiss during the show fade
      // brings the backdrop back from where it is.
      colorAnimator.reverse()
      createFloatAnimator(
        1f, 0f,
        180,
        interpolator = AnimationInterpolators.presetInterpolator5,
        listener = hideListener
      ) {
        contentView?.scaleX = it
        contentView?.scaleY = it
      }.start()
    }
  }

}
