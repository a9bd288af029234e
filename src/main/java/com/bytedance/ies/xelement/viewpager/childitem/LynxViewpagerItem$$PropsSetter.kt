/*
 * Sets properties on a LynxViewpagerItem. The name "tag" is read as a string and handed to setTag,
 * and any other name goes to the UIGroup setter.
 */
package com.bytedance.ies.xelement.viewpager.childitem

import com.zenlafen.tasm.behavior.o
import com.zenlafen.tasm.behavior.ui.LynxBaseUI
import com.zenlafen.tasm.behavior.ui.`UIGroup$$PropsSetter`

class `LynxViewpagerItem$$PropsSetter` : `UIGroup$$PropsSetter`() {
    override fun a(ui: LynxBaseUI, name: String, props: o) {
        // The cast sits outside the try, so a ui of another type throws its own ClassCastException
        // without being wrapped.
        val lynxViewpagerItem = ui as LynxViewpagerItem
        try {
            when (name) {
                "tag" -> lynxViewpagerItem.setTag(props.c(name))
                else -> super.a(ui, name, props)
            }
        } catch (e: Exception) {
            // The rethrown error names the property and carries the original text, but not the
            // original exception as its cause.
            throw RuntimeException("setProperty error: $name\n${e.toString()}")
        }
    }
}
