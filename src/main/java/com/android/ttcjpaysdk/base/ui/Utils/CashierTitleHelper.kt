/*
 * Returns cashier_title from the brand promotion settings when it is non-empty. Otherwise it
 * returns the caller's default, which may be null.
 */
package com.android.ttcjpaysdk.base.ui.Utils

import com.android.ttcjpaysdk.base.settings.SettingsManager

class CashierTitleHelper {

    companion object {
        fun getCashierTitleOrDefault(default: String?): String? {
           val title = SettingsManager.getInstance().brandPromotion.cashier_title
            return if (!title.isNullOrEmpty()) {
                title
            } else {
                default
            }
        }
    }
}
