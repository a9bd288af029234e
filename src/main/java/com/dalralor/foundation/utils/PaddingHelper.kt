/*
 * Updates a view's padding where -1 on any side means keep the current value, and calls setPadding
 * only when at least one side actually changes; a null view is ignored.
 */
package com.dalralor.foundation.utils

import android.view.View

object PaddingHelper : Any() {
    fun setPaddingOrKeep(
        view: View?,
        leftPadding: Int,
        topPadding: Int,
        rightPadding: Int,
        bottomPadding: Int
    ) {
        if (view == null) {
            return
        }
        // Example: current padding 4,4,4,4 with arguments -1,8,-1,8 becomes 4,8,4,8; passing
        // 4,-1,4,-1 changes nothing, so setPadding is not called.
        val newLeftPadding = if (leftPadding == -1) view.paddingLeft else leftPadding
        val newTopPadding = if (topPadding == -1) view.paddingTop else topPadding
        val newRightPadding = if (rightPadding == -1) view.paddingRight else rightPadding
        val newBottomPadding = if (bottomPadding == -1) view.paddingBottom else bottomPadding
        if (view.paddingLeft != newLeftPadding ||
            view.paddingTop != newTopPadding ||
            view.paddingRight != newRightPadding ||
            view.paddingBottom != newBottomPadding
        ) {
            view.setPadding(newLeftPadding, newTopPadding, newRightPadding, newBottomPadding)
        }
    }
}
