package com.dalralor.reader.scale

/**
 * Told the zoom scale once a zoom gesture has settled.
 */
interface ScaleChangeListener {
    /**
     * This is called after the gesture settles, so no intermediate scales arrive here.
     */
    fun onScaleChanged(scale: Float)
}
