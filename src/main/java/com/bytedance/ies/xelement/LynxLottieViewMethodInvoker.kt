/*
 * Routes a method name from the UI layer to the matching LynxLottieView call. Unknown names reply
 * with code 3, and any exception, including one from a null view, is rethrown as a
 * RuntimeException that names the method.
 */
package com.bytedance.ies.xelement

import com.zenlafen.react.bridge.Callback
import com.zenlafen.react.bridge.ReadableMap

class `LynxLottieView$$MethodInvoker` : com.zenlafen.tasm.behavior.utils.a<LynxLottieView?> {
    override fun invoke(view: LynxLottieView?, method: String, params: ReadableMap, callback: Callback) {
        try {
            when (method) {
                "play" -> view!!.play(params, callback)
                "pause" -> view!!.pause(params, callback)
                "resume" -> view!!.resume(params, callback)
                "stop" -> view!!.stop(params, callback)
                "getDuration" -> view!!.getDuration(params, callback)
                "isAnimating" -> view!!.isAnimating(params, callback)
                "listenAnimationUpdate" -> view!!.listenAnimationUpdate(params, callback)
                "boundingClientRect" -> view!!.boundingClientRect(params, callback)
                "requestUIInfo" -> view!!.requestUIInfo(params, callback)
                "scrollIntoView" -> view!!.scrollIntoView(params)
                else -> callback.invoke(3)
            }
        } catch (e: Exception) {
            // The stack trace is printed before wrapping, because the new exception carries only
            // the original's text.
            e.printStackTrace()
            throw RuntimeException("invokeMethod error: $method\n$e")
        }
    }
}
