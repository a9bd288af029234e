/*
 * Contract for orientation sources; rotation updates arrive as integer pairs.
 */
package com.dalralor.ocr.sensor.orientation

interface OrientationDetector {
    // 是否有该传感器
    fun isAvailable(): Boolean
    fun start()
    fun stop()
    fun setRotationListener(listener: (Pair<Int, Int>) -> Unit)
}
