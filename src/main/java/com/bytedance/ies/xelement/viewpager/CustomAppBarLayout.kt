package com.bytedance.ies.xelement.viewpager

import android.content.Context
import android.util.AttributeSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

/**
 * The app bar of a fold toolbar: dragging it folds and unfolds the header unless the tab bar
 * turned dragging off.
 */
class CustomAppBarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppBarLayout(context, attrs) {
    private var enableTabbarDrag = true

    /**
     * Takes effect on the next drag.
     */
    fun setIsEnableTabbarDrag(enable: Boolean) {
        enableTabbarDrag = enable
    }

    /**
     * canDrag reads the field when each drag starts, so a later change to it still applies.
     */
    override fun getBehavior(): CoordinatorLayout.Behavior<AppBarLayout> =
        Behavior().apply {
            setDragCallback(object : Behavior.DragCallback() {
                override fun canDrag(appBarLayout: AppBarLayout): Boolean = enableTabbarDrag
            })
        }
}
