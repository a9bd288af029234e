/*
 * Defines a listener that receives both player and queue events and, through attach(), an
 * AttachInfo bundle; AttachInfoHolder lets another object supply such a listener.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.api.a

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.PlayerListener
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.QueueListener

interface AttachablePlayerListener : PlayerListener, QueueListener {
    fun attach(attachInfo: AttachInfo)

    fun detach()

    interface AttachInfoHolder {
        fun getListener(): AttachablePlayerListener
    }
}
