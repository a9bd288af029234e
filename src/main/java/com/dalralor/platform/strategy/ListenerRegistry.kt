/*
 * Lets show and dismiss listeners be added to and removed from a dialog, so the priority manager
 * can follow when each dialog appears and goes.
 */
package com.dalralor.platform.strategy

import android.content.DialogInterface

interface ListenerRegistry {
    fun removeOnDismissListener(listener: DialogInterface.OnDismissListener)
    fun addOnDismissListener(listener: DialogInterface.OnDismissListener)
    fun removeOnShowListener(listener: DialogInterface.OnShowListener)
    fun addOnShowListener(listener: DialogInterface.OnShowListener)
}
