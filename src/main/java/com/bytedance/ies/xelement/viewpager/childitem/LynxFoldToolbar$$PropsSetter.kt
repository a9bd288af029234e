/*
 * Passes every property of a LynxFoldToolbar straight to the UIGroup setter, since no property is
 * handled here.
 */
package com.bytedance.ies.xelement.viewpager.childitem

import com.zenlafen.tasm.behavior.o
import com.zenlafen.tasm.behavior.ui.LynxBaseUI
import com.zenlafen.tasm.behavior.ui.`UIGroup$$PropsSetter`

class `LynxFoldToolbar$$PropsSetter`: `UIGroup$$PropsSetter`() {
    override fun a(ui: LynxBaseUI, name: String, props: o) {
        super.a(ui, name, props)
    }
}
