/*
 * Fades a view: prepare() makes it transparent, start() fades it from its current alpha to opaque
 * over 300 ms, and createAnimator() returns an unstarted fade from opaque to transparent for the
 * caller to run.
 */
package com.bytedance.ies.bullet.service.popup.anim

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

class FadeAnimator(private val view: View) : PopUpAnimation {

    val targetView: View = view

    override fun prepare() {
        targetView.alpha = 0f
    }

    override fun start() {
        createFadeInAnimator().apply {
            duration = 300
            start()
        }
    }

    override fun createAnimator(): Animator {
        return ObjectAnimator.ofFloat(targetView, "alpha", 1f, 0f)
    }

    fun createFadeInAnimator(): Animator {
        return ObjectAnimator.ofFloat(targetView, "alpha", targetView.alpha, 1f)
    }
}
