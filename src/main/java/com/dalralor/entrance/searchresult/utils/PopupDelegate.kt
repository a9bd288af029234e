/*
 * Lets callers reach a popup window, check whether it is showing, and dismiss it when allowed.
 */
package com.dalralor.entrance.searchresult.utils

import android.widget.PopupWindow

interface PopupDelegate {
    fun getPopupWindow(): PopupWindow?

    fun dismissPopup()

    fun isPopupShowing(): Boolean

    fun canDismiss(): Boolean

    fun getDismissListener(): PopupWindow.OnDismissListener?
}
