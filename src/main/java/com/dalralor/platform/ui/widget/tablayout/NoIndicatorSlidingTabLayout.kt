package com.dalralor.platform.ui.widget.tablayout

import android.content.Context
import android.util.AttributeSet

/**
 * An [XSlidingTabLayout] that marks the selected tab by its text style only, with no line under it.
 */
class NoIndicatorSlidingTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : XSlidingTabLayout(context, attrs) {
    /**
     * onDraw returns before the line, so only bold text marks the selected tab.
     */
    override val drawIndicator = false
}
