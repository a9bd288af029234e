/*
 * Turns accelerometer readings into a coarse device orientation and reports it through two
 * callbacks. Between start and stop, onSensorChanged classifies each reading. It sends a balance
 * update whenever the raw direction changes, and sends rotation angles from computeRotationAngles
 * when the device settles in a new usable direction.
 */
package com.dalralor.ocr.sensor.orientation

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.dalralor.foundation.BaseApplication
import kotlin.math.abs

class OrientationSensor : SensorEventListener, OrientationDetector {

    /**
     * Constructing the object already resolves this, because available queries it, so
     * BaseApplication must be set up before this class is built.
     */
    private val lazySensorManager by lazy {
        BaseApplication.getInstance().getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    private val available: Boolean = getSensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null
    private val stateEnabled: Boolean = available
    /**
     * Holds only directions accepted by isValidDirection, so it is never UNKNOWN or
     * VERTICAL_INVERSE.
     */
    private var currentDirection: Direction = Direction.VERTICAL
    /**
     * Starting at UNKNOWN means a first level reading sends no balance update.
     */
    private var lastDirection: Direction = Direction.UNKNOWN
    private var rotationListener: (Pair<Int, Int>) -> Unit = {}
    private var stateListener: (BalanceData) -> Unit = {}

    override fun isAvailable(): Boolean {
        return available
    }

    override fun stop() {
        getSensorManager().unregisterListener(this)
    }

    /**
     * Unregistering first means repeated start calls leave one registration; nothing happens
     * without an accelerometer.
     */
    override fun start() {
        // Request accelerometer
        getSensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.also { sensor ->
            getSensorManager().unregisterListener(this)
            getSensorManager().registerListener(
                this,
                sensor,
                SensorManager.SENSOR_DELAY_NORMAL,
                SensorManager.SENSOR_DELAY_NORMAL
            )
        }
    }

    private fun isValidDirection(direction: Direction): Boolean {
        return direction != Direction.UNKNOWN && direction != Direction.VERTICAL_INVERSE
    }

    override fun setRotationListener(listener: (Pair<Int, Int>) -> Unit) {
        rotationListener = listener
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event?.sensor?.type == Sensor.TYPE_ACCELEROMETER) {
            val xValue = event.values.getOrNull(0)
            val yValue = event.values.getOrNull(1)
            if (xValue != null && yValue != null) {
                // The x axis wins when both axes pass the threshold, so x = -5 gives
                // LEFT_HORIZONTAL whatever y is, while x = 1, y = -4 gives VERTICAL_INVERSE.
                val newDirection = if (abs(xValue) > TILT_THRESHOLD) {
                    if (xValue < 0) Direction.LEFT_HORIZONTAL else Direction.RIGHT_HORIZONTAL
                } else if (abs(yValue) > TILT_THRESHOLD) {
                    if (yValue < 0) Direction.VERTICAL_INVERSE else Direction.VERTICAL
                } else {
                    Direction.UNKNOWN
                }

                if (lastDirection != newDirection) {
                    lastDirection = newDirection
                    if (stateEnabled) {
                        // This passes currentDirection before this reading can change it, not
                        // newDirection.
                        stateListener(BalanceData(isBalance = newDirection == Direction.UNKNOWN, currentDirection))
                    }
                }

                // Tipping upside down or lying flat keeps the previous orientation and sends no
                // rotation.
                if (isValidDirection(newDirection) && newDirection != currentDirection) {
                    val oriDirection = currentDirection
                    currentDirection = newDirection
                    if (available) {
                        rotationListener(computeRotationAngles(oriDirection, newDirection))
                    }
                }
            }
        }
    }

    /**
     * Returns the old and new angles, with VERTICAL at 0, LEFT_HORIZONTAL at -90 and
     * RIGHT_HORIZONTAL at 90; between the two horizontals left is written as 270, so left to right
     * gives 270 to 90.
     */
    private fun computeRotationAngles(oriDirection: Direction, direction: Direction): Pair<Int, Int> {
        return when (oriDirection) {
            Direction.VERTICAL -> when (direction) {
                Direction.LEFT_HORIZONTAL -> 0 to -90
                Direction.RIGHT_HORIZONTAL -> 0 to 90
                else -> 0 to 0
            }

            Direction.LEFT_HORIZONTAL -> when (direction) {
                Direction.VERTICAL -> -90 to 0
                Direction.RIGHT_HORIZONTAL -> 270 to 90
                else -> -90 to -90
            }

            Direction.RIGHT_HORIZONTAL -> when (direction) {
                Direction.VERTICAL -> 90 to 0
                Direction.LEFT_HORIZONTAL -> 90 to 270
                else -> 90 to 90
            }

            else -> 0 to 0
        }
    }

    private fun getSensorManager(): SensorManager {
        return lazySensorManager
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    companion object {
        // Acceleration on an axis above which the device counts as tilted towards it
        private const val TILT_THRESHOLD = 3.2700002f
    }
}
