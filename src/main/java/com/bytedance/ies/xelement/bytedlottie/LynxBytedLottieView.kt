package com.bytedance.ies.xelement.bytedlottie

import android.content.Context
import com.airbnb.lottie.LottieAnimationView
import com.zenlafen.tasm.behavior.i
import com.zenlafen.tasm.behavior.ui.LynxUI

/** The lottie-view element: plays a Lottie animation. */
class LynxBytedLottieView(context: i) : LynxUI<LottieAnimationView>(context) {
    /**
     * Each element gets a new, empty LottieAnimationView.
     */
    override fun createView(context: Context): LottieAnimationView = LottieAnimationView(context)
}
