/*
 * Creates a LynxBytedLottieView on the given context, or returns null when the context is null.
 */
package com.dalralor.lynx.bullet

import com.bytedance.ies.xelement.bytedlottie.LynxBytedLottieView
import com.zenlafen.tasm.behavior.a_2
import com.zenlafen.tasm.behavior.ui.LynxUI

class LottieLynxBehavior(name: String) : a_2(name) {
    override fun a(context: com.zenlafen.tasm.behavior.i?): LynxUI<*>? {
        return context?.let { LynxBytedLottieView(it) }
    }
}
