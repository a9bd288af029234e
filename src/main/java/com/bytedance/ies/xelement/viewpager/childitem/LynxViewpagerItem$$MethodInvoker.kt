/*
 * Routes a call to a LynxViewpagerItem by its method name. Three names reach the view's own
 * handlers, and any other name is answered through the callback with the code 3.
 */
package com.bytedance.ies.xelement.viewpager.childitem

import com.zenlafen.react.bridge.Callback
import com.zenlafen.react.bridge.ReadableMap
import com.zenlafen.tasm.behavior.utils.a

class `LynxViewpagerItem$$MethodInvoker` : a<LynxViewpagerItem> {
    override fun invoke(view: LynxViewpagerItem, method: String, params: ReadableMap?, callback: Callback) {
        try {
            when (method) {
                "boundingClientRect" -> view.boundingClientRect(params, callback)
                "requestUIInfo" -> view.requestUIInfo(params, callback)
                "scrollIntoView" -> view.scrollIntoView(params)
                // unsupported method
                else -> callback.invoke(3)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The wrapper keeps the method name and the original exception's text, but not the
            // original exception as its cause.
            throw RuntimeException("invokeMethod error: $method\n${e.toString()}")
        }
    }
}
