package com.dalralor.platform.base.arch

/**
 * A host activity that can switch its window to immersive (full-screen) mode for the page it shows.
 */
interface ImmersiveController {
    /**
     * True enters immersive mode; false restores the normal window.
     */
    fun setImmersive(immersive: Boolean)
}
