/*
 * Switches a Lottie view to a second segment when its first playback ends, then repeats frames 91
 * to 180 indefinitely.
 */
package com.dalralor.platform.praisedialog.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import com.airbnb.lottie.LottieAnimationView

/**
 * 动画循环监听器，用于设置动画帧循环并控制动画播放
 * 从第一段动画播放结束后循环播放第二段动画
 */
class LoopAnimationListener(private val lottieView: LottieAnimationView) : AnimatorListenerAdapter() {
    /**
     * Removes itself first so this runs only once. The new range and repeat count are set before
     * playAnimation restarts the view.
     */
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // 先移除监听器
        lottieView.removeAnimatorListener(this)

        // 设置循环动画的帧范围
        lottieView.setMinAndMaxFrame(91, 180)
        // 永远循环动画
        lottieView.repeatCount = ValueAnimator.INFINITE
        // 播放循环动画
        lottieView.playAnimation()
    }
}
