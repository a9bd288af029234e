/*
 * Supplies a text UI whose view is an AndroidText, a props setter that only defers to its parent,
 * and a method invoker that routes three named calls to the UI. createView builds its view through
 * a, so overriding a alone changes the view that gets created.
 */
package com.bytedance.ies.xelement.text.text

import android.content.Context
import android.view.View

import com.zenlafen.react.bridge.Callback
import com.zenlafen.react.bridge.ReadableMap
import com.zenlafen.tasm.behavior.i
import com.zenlafen.tasm.behavior.o
import com.zenlafen.tasm.behavior.ui.LynxBaseUI
import com.zenlafen.tasm.behavior.ui.text.AndroidText
import com.zenlafen.tasm.behavior.ui.text.UIText
import com.zenlafen.tasm.behavior.ui.text.`UIText$$PropsSetter`
import com.zenlafen.tasm.behavior.utils.a

class LynxTextUI (context: i): UIText(context) {
    override fun createView(context: Context?): View {
        // The context must be non-null; a null throws NullPointerException before any view is
        // built.
        return a(context!!)
    }

    override fun a(context: Context) : AndroidText {
        return AndroidText(context)
    }

}

class `LynxTextUI$$PropsSetter` : `UIText$$PropsSetter`() {
    override fun a(ui: LynxBaseUI?, name: String?, props: o?) {
        super.a(ui, name, props)
    }
}

class `LynxTextUI$$MethodInvoker` : a<LynxTextUI> {
    override fun invoke(ui: LynxTextUI?, method: String?, params: ReadableMap?, callback: Callback?) {
        try {
            // A null method name or a null ui throws inside the try, so it is rethrown below.
            // Unknown names invoke the callback with 3 instead of throwing.
            when (method!!) {
                "boundingClientRect" -> ui!!.boundingClientRect(params, callback)
                "requestUIInfo" -> ui!!.requestUIInfo(params, callback)
                "scrollIntoView" -> ui!!.scrollIntoView(params)
                else -> callback!!.invoke(3)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Every failure, including one raised by the callback, is rethrown with the method
            // name attached so the caller can see which call failed.
            throw RuntimeException("invokeMethod error: $method\n$e")
        }
    }
}
