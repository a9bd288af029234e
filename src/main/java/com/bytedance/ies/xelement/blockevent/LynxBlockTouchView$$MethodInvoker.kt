/*
 * Dispatches a call named by method to the matching LynxBlockTouchView method. Unknown names
 * answer callback.invoke(3), and any exception is printed, then rethrown as a RuntimeException
 * naming the method.
 */
package com.bytedance.ies.xelement.blockevent

import com.zenlafen.react.bridge.Callback
import com.zenlafen.react.bridge.ReadableMap
import com.zenlafen.tasm.behavior.utils.a

public class `LynxBlockTouchView$$MethodInvoker` : a<LynxBlockTouchView> {
    override public fun invoke(
        ui: LynxBlockTouchView,
        method: String,
        params: ReadableMap,
        callback: Callback
        ) {
        try {
            // Chained takeIf maps the name to 1, 2 or 3; any unmatched name falls through to -1.
            val __methodEnum = 1
                .takeIf { method == "boundingClientRect" } ?: 2.takeIf { method == "requestUIInfo" }
                ?: 3.takeIf { method == "scrollIntoView" } ?: -1
            when (__methodEnum) {
                1 -> ui.boundingClientRect(params, callback)

                2 -> ui.requestUIInfo(params, callback)

                // scrollIntoView takes no callback, so callback is not invoked for this name.
                3 -> ui.scrollIntoView(params)

                else -> {
                    callback.invoke(3)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            throw RuntimeException("invokeMethod error: " + method + "\n" + e.toString())
        }
    }
}
