/*
 * A shared update listener that ignores every frame; the private constructor leaves the companion
 * instance as the only one.
 */
package com.dalralor.entrance.searchresult.utils.result

import android.animation.ValueAnimator

internal class NoOpUpdateListener private constructor() : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // No op
    }

    companion object {
        val instance = NoOpUpdateListener()
    }
}
