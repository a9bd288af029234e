/*
 * Picks one orientation detector and forwards start and stop to it. selectDetector caches the
 * first available of OrientationDetector2, OrientationSensor and OrientationSensor2, tried in that
 * order, and returns null when none is available. start and stop act only on detectors already
 * held, so selectDetector must run first.
 */
package com.dalralor.ocr.sensor.orientation

class OrientationManager {
    private var currentDetector: OrientationDetector? = null
    private var fallbackDetector: OrientationDetector? = null

    fun stop() {
        currentDetector?.stop()
        fallbackDetector?.stop()
    }

    fun start() {
        currentDetector?.start()
        if (fallbackDetector == currentDetector) {
            fallbackDetector?.start()
        }
    }

    /**
     * 验证哪个设备的设备可用
     */
    fun selectDetector(): OrientationDetector? {
        // Later calls return the cached detector without checking availability again.
        if (currentDetector != null) {
            return currentDetector
        }
        val detector: OrientationDetector = OrientationDetector2()
        if (detector.isAvailable()) {
            currentDetector = detector
            return currentDetector
        }
        var sensorDetector1: OrientationDetector = OrientationSensor()
        if (sensorDetector1.isAvailable()) {
            currentDetector = sensorDetector1
            return currentDetector
        }
        var sensorDetector2: OrientationDetector = OrientationSensor2()
        if (sensorDetector2.isAvailable()) {
            currentDetector = sensorDetector2
            return currentDetector
        }
        return null
    }

    companion object
}
