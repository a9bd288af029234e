/*
 * Props setter for LynxSwiperItemView that adds no properties; every name and value goes straight
 * to the UIView$$PropsSetter base.
 */
package com.bytedance.ies.xelement.banner

import com.zenlafen.tasm.behavior.o
import com.zenlafen.tasm.behavior.ui.LynxBaseUI
import com.zenlafen.tasm.behavior.ui.view.`UIView$$PropsSetter`

public class `LynxSwiperItemView$$PropsSetter` : `UIView$$PropsSetter`() {
    override public fun a(
        ui: LynxBaseUI,
        name: String,
        value: o
        ) {
        super.a(ui, name, value)
    }
}
