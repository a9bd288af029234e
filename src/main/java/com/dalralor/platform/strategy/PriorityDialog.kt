/*
 * Dialog contract the queue manager needs: a priority, a listener registry and show2.
 */
package com.dalralor.platform.strategy

import android.content.DialogInterface

interface PriorityDialog : DialogInterface {
    val listeners: ListenerRegistry
    val priority: Int

    fun show2()

    companion object
}
