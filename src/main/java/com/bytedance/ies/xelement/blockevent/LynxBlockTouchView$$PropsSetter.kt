/*
 * Props setter for LynxBlockTouchView with no properties of its own; each name and value is
 * forwarded to the UISimpleView$$PropsSetter base.
 */
package com.bytedance.ies.xelement.blockevent

import com.zenlafen.tasm.behavior.o
import com.zenlafen.tasm.behavior.ui.LynxBaseUI
import com.zenlafen.tasm.behavior.ui.view.`UISimpleView$$PropsSetter`

public class `LynxBlockTouchView$$PropsSetter` : `UISimpleView$$PropsSetter`() {
    override public fun a(
        ui: LynxBaseUI,
        name: String,
        value: o
        ) {
        super.a(ui, name, value)
    }
}
