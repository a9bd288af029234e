package com.dalralor.reader.scale

/**
 * Told of a single tap on a zoom view (a tap that is not part of a double tap).
 */
interface OnTapListener {
    /**
     * This is called with no position, so listeners learn only that a tap happened.
     */
    fun onTap()
}
