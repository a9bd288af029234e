package com.dalralor.entrance.searchresult

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dalralor.entrance.R
import com.ss.android.messagebus.BusProvider

/**
 * Slides the photo search's result page up over the crop page and down again. While the page moves its progress
 * goes on the message bus as a FractionState, which the OCR page follows with the crop image; when the page has
 * slid out the visibility listener hears the argument slideOut was given.
 */
class SearchResultSlideHelper(private val fragment: Fragment) {
    private val interpolator = PathInterpolator(0.34f, 0.69f, 0.1f, 1f)
    private var onVisibilityChanged: ((Boolean) -> Unit)? = null
    private var animator: ValueAnimator? = null
    private var slidingOut = false

    fun setOnVisibilityChanged(listener: (Boolean) -> Unit) {
        onVisibilityChanged = listener
    }

    fun isSlidingOut(): Boolean = slidingOut

    fun setSearchText(text: String) {
        fragment.view?.findViewById<TextView>(R.id.searchInputView)?.text = text
    }

    /**
     * A disabled view stays in place, dimmed, and takes no clicks.
     */
    fun setViewEnabled(view: View?, enabled: Boolean) {
        view ?: return
        view.isEnabled = enabled
        view.alpha = if (enabled) 1f else 0.2f
    }

    /**
     * Starts the page below the screen and slides it up.
     */
    fun prepareSlideIn() {
        val content = fragment.view ?: return
        // Posted so the view has been laid out; before that its height is 0 and the page would not
        // start below the screen.
        content.post {
            val height = content.height.toFloat()
            slide(content, height, 0f, null)
        }
    }

    fun slideOut(isPageSlide: Boolean) {
        val content = fragment.view
        if (content == null) {
            // With no view the listener is told at once, without an animation.
            onVisibilityChanged?.invoke(isPageSlide)
            return
        }
        slidingOut = true
        // Slides from wherever the page is now, so a slide-out during a slide-in does not jump.
        slide(content, content.translationY, content.height.toFloat(), object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                slidingOut = false
                // A newer slide cancels this one, and a cancelled animator also ends, so the
                // listener still hears.
                onVisibilityChanged?.invoke(isPageSlide)
            }
        })
    }

    private fun slide(content: View, from: Float, to: Float, listener: Animator.AnimatorListener?) {
        animator?.cancel()
        // The height is taken once per slide.
        val height = content.height.toFloat()
        animator = ValueAnimator.ofFloat(from, to).apply {
            duration = 360L
            interpolator = this@SearchResultSlideHelper.interpolator
            addUpdateListener {
                val translation = it.animatedValue as Float
                content.translationY = translation
                // For example, height 2000 at translation 500 gives 0.75; a view of height 0
                // reports 1.
                val fraction = if (height > 0f) 1f - translation / height else 1f
                BusProvider.post(FractionState(fraction.coerceIn(0f, 1f)))
            }
            listener?.let { addListener(it) }
            start()
        }
    }
}
