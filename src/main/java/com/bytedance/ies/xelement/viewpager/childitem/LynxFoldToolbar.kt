/*
 * A UI group whose native view is a plain AndroidView built for the given Context, with no
 * properties or state of its own.
 */
package com.bytedance.ies.xelement.viewpager.childitem

import android.content.Context
import com.zenlafen.tasm.behavior.ui.UIGroup
import com.zenlafen.tasm.behavior.ui.view.AndroidView

class LynxFoldToolbar protected constructor() : UIGroup<AndroidView>(null) {
    protected fun createAndroidView(context: Context) = AndroidView(context)

    public override fun createView(context: Context): AndroidView = createAndroidView(context)

    companion object
}
