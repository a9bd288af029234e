/*
 * Turns accelerometer and magnetic-field readings into a coarse device direction and reports
 * changes to two listeners. start registers this object for both sensors through
 * registerSensorListener, which passes the call through the privacy toolkit. Each onSensorChanged
 * copies the new values, rebuilds the rotation matrix and orientation angles, and has
 * updateDirection classify them. The state listener gets a BalanceData on every raw direction
 * change. The rotation listener gets a (from, to) degree pair from computeRotation only when a new
 * left, right or upright direction is reached, and stop unregisters both sensors.
 */
package com.dalralor.ocr.sensor.orientation

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.bytedance.privacy.toolkit.PrivacyStrategy
import com.bytedance.privacy.toolkit.config2.ApiConfigLookup
import com.bytedance.privacy.toolkit.config2.FrequencyCache
import com.bytedance.privacy.toolkit.report.BehaviorReporter
import com.bytedance.privacy.toolkit.scene.SceneManager
import com.bytedance.privacy.toolkit.utils.HookLog
import com.bytedance.privacy.toolkit.utils.PrivacyEventReporter
import me.ele.lancet.base.annotations.Proxy
import me.ele.lancet.base.annotations.TargetClass
import kotlin.math.abs

public class SensorOrientationTracker : SensorEventListener, OrientationDetector {
    /**
     * Holds the latest three accelerometer values; init sizes all four arrays at construction,
     * before any sensor event can arrive.
     */
    private lateinit var accelerometerValues: FloatArray
    private lateinit var geomagneticValues: FloatArray
    /**
     * A 3x3 matrix stored as 9 floats and filled by getRotationMatrix; orientationAngles then
     * holds azimuth, pitch and roll in radians.
     */
    private lateinit var rotationMatrix: FloatArray
    private lateinit var orientationAngles: FloatArray
    /**
     * The last valid direction, never UNKNOWN or VERTICAL_INVERSE; it is null until the first one
     * is seen and is the from side of computeRotation.
     */
    private var horizontalDirection: Direction? = null
    /**
     * The last raw classified direction, including UNKNOWN and VERTICAL_INVERSE; it drives the
     * state-listener notifications.
     */
    private var currentDirection: Direction? = null
    private var orientationListener: (Pair<Int, Int>) -> Unit = DefaultRotationListener
    private var stateListener: BalanceData.() -> Unit = DefaultStateListener
    private var isBalanceCheckEnabled: Boolean = false
    private var isEnabled: Boolean = false
    /**
     * The SensorManager is fetched on the first getSensorManager call, not at construction.
     */
    private val sensorManagerLazy = lazy(DefaultSensorManagerProvider)

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    override fun start() {
        // Unregistering first means a repeated start does not leave this listener registered twice
        // for a sensor.
        getSensorManager().unregisterListener((this as SensorEventListener))
        // A device without the sensor returns null and that registration is skipped; the Boolean
        // result of registering is not used.
        getSensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
            SensorOrientationTracker.registerSensorListener(
                getSensorManager(),
                this as SensorEventListener,
                it,
                SensorManager.SENSOR_DELAY_NORMAL,
                SensorManager.SENSOR_DELAY_UI
            )
        }
        getSensorManager().getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)?.let {
            SensorOrientationTracker.registerSensorListener(
                getSensorManager(),
                this as SensorEventListener,
                it,
                SensorManager.SENSOR_DELAY_NORMAL,
                SensorManager.SENSOR_DELAY_UI
            )
        }
    }

    override fun stop() {
        getSensorManager().unregisterListener((this as SensorEventListener))
    }

    private fun updateOrientation() {
        // Passing null for the inclination matrix skips computing it; the result uses whatever the
        // other sensor last delivered, which is zeros before its first event.
        SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, geomagneticValues)
        SensorManager.getOrientation(rotationMatrix, orientationAngles)
    }

    private fun isValidDirection(direction: Direction): Boolean {
        // Only UNKNOWN and VERTICAL_INVERSE are rejected, so LEFT_HORIZONTAL, RIGHT_HORIZONTAL and
        // VERTICAL pass.
        val unValid = direction == Direction.UNKNOWN || direction == Direction.VERTICAL_INVERSE
        return !unValid
    }

    override fun setRotationListener(listener: (Pair<Int, Int>) -> Unit) {
        orientationListener = listener
    }

    private fun updateDirection() {
        val orientation = orientationAngles
        // Index 1 is pitch and index 2 is roll, following the layout SensorManager.getOrientation
        // uses.
        val pitch = orientation[1]
        val roll = orientation[2]
        // 0.523 rad is roughly 30 degrees of tilt
        val direction = if (abs(roll) > 0.523f) {
            if (roll < 0) {
                Direction.LEFT_HORIZONTAL
            } else {
                Direction.RIGHT_HORIZONTAL
            }
        } else if (abs(pitch) > 0.523f) {
            if (pitch < 0) {
                Direction.VERTICAL
            } else {
                Direction.VERTICAL_INVERSE
            }
        } else {
            // Both angles within ±0.523 rad, such as pitch -0.2 and roll 0.3, mean the device lies
            // near flat.
            Direction.UNKNOWN
        }

        // The state listener fires once per change of raw direction, not once per sensor event.
        if (currentDirection != direction) {
            currentDirection = direction
            if (isBalanceCheckEnabled) {
                // The first argument is true only for UNKNOWN; horizontalDirection still holds the
                // previous valid direction here, because it is updated further down.
                stateListener.invoke(
                    BalanceData(
                        currentDirection == Direction.UNKNOWN, horizontalDirection
                    )
                )
            }
        }

        // Invalid directions stop here, so horizontalDirection keeps its last valid value and no
        // rotation is reported for flat or upside-down poses.
        if (!isValidDirection(direction)) {
            return
        }

        if (direction != horizontalDirection) {
            val preDirection = horizontalDirection
            horizontalDirection = direction
            if (isEnabled) {
                // On the first valid direction preDirection is null, so computeRotation yields 0
                // to 0.
                orientationListener.invoke(computeRotation(preDirection, direction))
            }
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        when (event.sensor.type) {
            Sensor.TYPE_ACCELEROMETER -> {
                // Only the first three values are copied, so the arrays keep their size; an event
                // from either sensor recomputes everything with the other sensor's latest values.
                System.arraycopy(event.values, 0, accelerometerValues, 0, accelerometerValues.size)
                updateOrientation()
                updateDirection()
            }
            Sensor.TYPE_MAGNETIC_FIELD -> {
                System.arraycopy(event.values, 0, geomagneticValues, 0, geomagneticValues.size)
                updateOrientation()
                updateDirection()
            }
        }
    }

    // Maps a change between horizontal directions to a (from, to) rotation in degrees
    private fun computeRotation(from: Direction?, to: Direction): Pair<Int, Int> {
        // Angles follow the from direction: leaving VERTICAL starts at 0, LEFT_HORIZONTAL at 90
        // and RIGHT_HORIZONTAL at -90. For example, VERTICAL to LEFT_HORIZONTAL gives 0 to 90. A
        // direct swap between left and right uses 90 and 270 instead, giving 90 to 270 one way and
        // 270 to 90 the other.
        val pair: Pair<Int, Int> = when (from) {
            Direction.VERTICAL -> {
                when (to) {
                    Direction.LEFT_HORIZONTAL -> {
                        0 to 90
                    }
                    Direction.RIGHT_HORIZONTAL -> {
                        0 to -90
                    }
                    else -> {
                        0 to 0
                    }
                }
            }
            Direction.LEFT_HORIZONTAL -> {
                when (to) {
                    Direction.VERTICAL -> {
                        90 to 0
                    }
                    Direction.RIGHT_HORIZONTAL -> {
                        90 to 270
                    }
                    else -> {
                        90 to 90
                    }
                }
            }
            Direction.RIGHT_HORIZONTAL -> {
                when (to) {
                    Direction.VERTICAL -> {
                        -90 to 0
                    }
                    Direction.LEFT_HORIZONTAL -> {
                        270 to 90
                    }
                    else -> {
                        -90 to -90
                    }
                }
            }
            else -> {
                // The from value is null only before the first valid direction, because
                // horizontalDirection never holds UNKNOWN or VERTICAL_INVERSE.
                0 to 0
            }
        }
        return pair
    }

    /**
     * init sets isEnabled to true and nothing in this class clears it, so this returns true after
     * construction.
     */
    override fun isAvailable(): Boolean = isEnabled

    private fun getSensorManager(): SensorManager {
        return sensorManagerLazy.value
    }

    companion object {
        /**
         * The annotations mark this as the proxy for SensorManager.registerListener calls, so the
         * real registration happens only when the privacy toolkit allows it.
         */
        @Proxy("registerListener")
        @JvmStatic
        @TargetClass("android.hardware.SensorManager")
        public fun registerSensorListener(
            sensorManager: SensorManager,
            listener: SensorEventListener,
            sensor: Sensor,
            samplingPeriodUs: Int,
            batchIntervalUs: Int
        ): Boolean {
            // These defaults stay in place if BehaviorReporter.act throws: the global alarm flag,
            // the fixed context string, a result of false and a status of 0.
            var alarmEnabled = PrivacyStrategy.getInstance().alarmEnabled
            val scene = SceneManager.getInstance().getScene()
            var context = "行为上报"
            var ret = false
            var nPStatus = 0
            var exception: Throwable? = null
            try {
                // The triple's first element gates the real call, and its second supplies the
                // alarm flag and context. Its third is the result used when the call is not made,
                // or false if it is null.
                val resultTriple = BehaviorReporter.act(10032, scene, "boolean")
                alarmEnabled = resultTriple.second.first
                context = resultTriple.second.second
                ret = resultTriple.third as Boolean? ?: false
                if (resultTriple.first != 0) {
                    ret = sensorManager.registerListener(
                        listener, sensor, samplingPeriodUs, batchIntervalUs
                    )
                    // A status of 1 from the return check records the result in FrequencyCache;
                    // nPStatus is also passed on to the report.
                    nPStatus = ApiConfigLookup.isValidReturn("boolean", ret)
                    if (nPStatus == 1) {
                        FrequencyCache.recordCall(ret, resultTriple.first, 10032)
                    }
                }
            } catch (throwable: Throwable) {
                // Any failure is logged and swallowed, and ret keeps whatever was set before the
                // throw.
                exception = throwable
                HookLog.logError(exception)
            } finally {
                run {
                    // Because it sits in finally, the report runs whether or not registration or
                    // the toolkit call failed, but only when the alarm flag is set.
                    if (alarmEnabled) {
                        PrivacyEventReporter.report(
                            "SensorManager", "registerListener", 10032, scene, nPStatus, context
                        )
                    }
                }
            }
            return ret
        }
    }

    init {
        // Both flags start true, so the rotation and state listeners are notified from the first
        // event.
        isBalanceCheckEnabled = true
        isEnabled = isBalanceCheckEnabled
        // The sizes match what getRotationMatrix and getOrientation expect: 3 values per vector
        // and 9 for a 3x3 matrix.
        accelerometerValues = FloatArray(3)
        geomagneticValues = FloatArray(3)
        rotationMatrix = FloatArray(9)
        orientationAngles = FloatArray(3)
    }

}
