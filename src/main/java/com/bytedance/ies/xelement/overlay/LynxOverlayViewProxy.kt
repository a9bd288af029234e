package com.bytedance.ies.xelement.overlay

import android.content.Context
import android.widget.FrameLayout
import com.zenlafen.tasm.behavior.i
import com.zenlafen.tasm.behavior.ui.LynxUI

/** The x-overlay element: the container its children are laid out in above the page. */
class LynxOverlayViewProxy(context: i) : LynxUI<FrameLayout>(context) {
    /**
     * A plain FrameLayout, which stacks its children as they are laid out.
     */
    override fun createView(context: Context): FrameLayout = FrameLayout(context)
}
