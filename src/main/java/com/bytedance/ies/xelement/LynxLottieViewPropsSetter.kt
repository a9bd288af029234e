/*
 * Applies one prop by key to a LynxLottieView, calling its setter with the same default values as
 * dispatchProperties: autoplay and keeplastframe true, endframe and repetcount -1, repeat-count 0,
 * rate 6. String props that need a non-null value get an empty string for null. Unknown keys go to
 * the superclass setter, and any exception is rethrown naming the key.
 */
package com.bytedance.ies.xelement

import com.zenlafen.tasm.behavior.o
import com.zenlafen.tasm.behavior.ui.LynxBaseUI
import com.zenlafen.tasm.behavior.ui.`LynxUI$$PropsSetter`

class `LynxLottieView$$PropsSetter` : `LynxUI$$PropsSetter`() {
    override fun a(ui: LynxBaseUI, key: String, props: o) {
        // The cast runs before the try, so a UI of another type fails with an unwrapped
        // ClassCastException.
        val view = ui as LynxLottieView
        try {
            when (key) {
                "src" -> view.setSrc(props.c(key))
                "src-format" -> view.setSrcFormat(props.c(key))
                "json" -> view.setJson(props.c(key))
                "src-polyfill" -> view.setSrcPolyfill(props.c(key) ?: "")
                "autoplay" -> view.setAutoPlay(props.a(key, true))
                "loop" -> view.setLoop(props.a(key, false))
                "repetcount" -> view.setRepeat(props.a(key, -1))
                "startframe" -> view.setStartFrame(props.a(key, 0))
                "endframe" -> view.setEndFrame(props.a(key, -1))
                "progress" -> view.setProgress(props.a(key, 0f))
                "speed" -> view.setSpeed(props.a(key, 0f))
                "playstatus" -> view.setPlayStatus(props.c(key) ?: "")
                "objectfit" -> view.setObjectFit(props.c(key) ?: "")
                "update-rate" -> view.setUpdateRate2(props.a(key, 6))
                "keeplastframe" -> view.setKeepLastFrame(props.a(key, true))
                "start-frame" -> view.setStartFrame2(props.a(key, 0))
                "end-frame" -> view.setEndFrame2(props.a(key, -1))
                "repeat-count" -> view.setRepeatCount(props.a(key, 0))
                "rate" -> view.setUpdateRate(props.a(key, 6))
                "auto-reverse" -> view.setReverseMode(props.a(key, false))
                else -> super.a(view, key, props)
            }
        } catch (e: Exception) {
            throw RuntimeException("setProperty error: $key\n$e")
        }
    }
}
