package com.dalralor.platform.ui.widget.tablayout

/**
 * Told by [XSlidingTabLayout] when a tab is tapped: [isTabSelectable] decides whether the tap may
 * switch to it, then [onTabSelect] (another tab) or [onTabReselect] (the current one) follows.
 */
interface OnTabSelectListener {
    /**
     * False ignores the tap: no switch, and neither callback runs.
     */
    fun isTabSelectable(position: Int): Boolean

    fun onTabSelect(position: Int)

    fun onTabReselect(position: Int)
}
