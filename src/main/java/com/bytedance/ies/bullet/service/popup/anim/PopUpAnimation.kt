/*
 * Declares what a pop-up animation supplies: prepare, start, and an Animator.
 */
package com.bytedance.ies.bullet.service.popup.anim

import android.animation.Animator

interface PopUpAnimation {
    fun prepare()
    fun start()

    fun createAnimator(): Animator
}
