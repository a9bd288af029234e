package com.bytedance.ies.xelement.defaultimpl.player.engine.api.a

abstract class AbstractAttachedPlayerListener : AttachablePlayerListener {
    // Stays null until attach() has been called
    protected var attachInfo: AttachInfo? = null
        private set

    override fun attach(attachInfo: AttachInfo) {
        this.attachInfo = attachInfo
    }

    /**
     * Detaching keeps the stored attach info; subclasses that need cleanup override this.
     */
    override fun detach() {}
}
