/*
 * Helpers for view animations. Two fluent setters put a view's alpha or horizontal scale at its
 * start value and return the same view for chaining. createFloatAnimator builds a ValueAnimator
 * that is not yet started and passes each Float frame value to a callback.
 */
package com.dalralor.platform.utils

import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Interpolator

fun View.setStartAlpha(value: Float): View {
    this.alpha = value
    return this
}

fun View.setStartScaleX(value: Float): View {
    this.scaleX = value
    return this
}

fun createFloatAnimator(
    startValue: Float,
    endValue: Float,
    duration: Long,
    interpolator: Interpolator,
    listener: AnimatorListenerAdapter? = null,
    onUpdate: (Float) -> Unit
): ValueAnimator {
    return ValueAnimator.ofFloat(startValue, endValue).apply {
        this.interpolator = interpolator
        this.duration = duration
        addUpdateListener { anim ->
            (anim.animatedValue as? Float)?.let {
                onUpdate(it)
            }
        }
        listener?.let {
            // The one adapter gets both start/end and pause/resume callbacks, because
            // AnimatorListenerAdapter implements both listener interfaces.
            addListener(it)
            addPauseListener(it)
        }
    }
}
