/*
 * Receives a scroll position together with its progress as a fraction.
 */
package com.dalralor.entrance.home

interface ScrollProgressListener {
    /**
     * 0.0~1.0
     */
    fun onScrollProgress(scrollPosition: Int, scrollProgress: Float)
}
