/*
 * Sets properties on a LynxTabbarItem. The name "select" is read as a boolean and handed to
 * setSelect, and any other name goes to the UIGroup setter.
 */
package com.bytedance.ies.xelement.viewpager.childitem

import com.zenlafen.tasm.behavior.o
import com.zenlafen.tasm.behavior.ui.LynxBaseUI
import com.zenlafen.tasm.behavior.ui.`UIGroup$$PropsSetter`

class `LynxTabbarItem$$PropsSetter` : `UIGroup$$PropsSetter`() {
    override fun a(ui: LynxBaseUI, name: String, props: o) {
        // The cast sits outside the try, so a ui of another type throws its own ClassCastException
        // without being wrapped.
        val lynxTabbarItem = ui as LynxTabbarItem
        try {
            when (name) {
                "select" -> lynxTabbarItem.setSelect(props.a(name, false))
                else -> super.a(ui, name, props)
            }
        } catch (e: Exception) {
            // The rethrown error names the property and carries the original text, but not the
            // original exception as its cause.
            throw RuntimeException("setProperty error: $name\n${e.toString()}")
        }
    }
}
