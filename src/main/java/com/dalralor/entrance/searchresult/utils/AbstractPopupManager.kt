/*
 * Base PopupDelegate that gates each windowKey through a persisted flag and adds no extra dismiss
 * handling.
 */
package com.dalralor.entrance.searchresult.utils

import android.widget.PopupWindow
import com.dalralor.foundation.utils.SpUtils

abstract class AbstractPopupManager(val windowKey: String, val spName: String = "SequencePopupWindowManager"): PopupDelegate {
    /**
     * Returns true only on the first call per key and store, then sets the flag.
     */
    override fun isPopupShowing(): Boolean {
        val sp = SpUtils.getInstance(spName)
        if (sp.getBoolean(windowKey)) {
            return false
        }
        sp.putBoolean(windowKey, true)
        return true
    }

    override fun getDismissListener(): PopupWindow.OnDismissListener? {
        return null
    }

    override fun canDismiss(): Boolean {
        return true
    }

    companion object
}
