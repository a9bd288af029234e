/*
 * Turns orientation-sensor readings into a coarse device direction and tells listeners when it
 * changes. start() re-registers this object through registerSensorListener, which goes through
 * BehaviorReporter and may skip the real registration, and stop() unregisters it. Each event goes
 * to updateDirection, which classifies roll and pitch, reports every raw change to
 * orientationListener, and, for supported directions only, updates currentDirection and passes the
 * pair from computeRotation to rotationListener. Both direction fields persist between events, so
 * each result depends on the events before it.
 */
package com.dalralor.ocr.sensor.orientation

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.bytedance.privacy.toolkit.PrivacyStrategy
import com.bytedance.privacy.toolkit.config2.FrequencyCache
import com.bytedance.privacy.toolkit.config2.ApiConfigLookup
import com.bytedance.privacy.toolkit.report.BehaviorReporter
import com.bytedance.privacy.toolkit.scene.SceneManager
import com.bytedance.privacy.toolkit.utils.HookLog
import com.bytedance.privacy.toolkit.utils.PrivacyEventReporter
import com.dalralor.foundation.BaseApplication
import me.ele.lancet.base.annotations.Proxy
import me.ele.lancet.base.annotations.TargetClass
import kotlin.math.abs

class OrientationDetector2 : SensorEventListener, OrientationDetector {
    private val sensorManager: SensorManager by lazy {
        BaseApplication.application.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    /**
     * Starts as VERTICAL, so the first horizontal reading produces a rotation measured from
     * vertical.
     */
    private var currentDirection: Direction =
        Direction.VERTICAL
    private var lastDirection: Direction =
        Direction.UNKNOWN

    private var rotationListener: ((Pair<Int, Int>) -> Unit) = {}
    private var orientationListener: ((BalanceData) -> Unit) = {}
    /**
     * Evaluated at construction, which forces the lazy sensorManager, so
     * BaseApplication.application must already be set.
     */
    private val hasSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION) != null

    private var notifyOrientation: Boolean = hasSensor

    override fun isAvailable(): Boolean {
        return hasSensor
    }

    override fun stop() {
        sensorManager.unregisterListener(this)
    }

    override fun start() {
        // Unregistering first means repeated start() calls leave a single registration.
        sensorManager.unregisterListener(this)
        val orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION)
        registerSensorListener(sensorManager, this, orientationSensor, Sensor.TYPE_ORIENTATION)
    }

    companion object {

        // Registers the listener through the privacy toolkit and reports the call when reporting is enabled.
        @Proxy("registerListener")
        @TargetClass("android.hardware.SensorManager")
        @JvmStatic
        fun registerSensorListener(sensorManager: SensorManager, listener: SensorEventListener, sensor: Sensor?, TYPE_ORIENTATION: Int):Boolean{
            // Begins as the toolkit's alarm flag, may be replaced by the report result, and
            // decides whether the finally block emits an event.
            var default = PrivacyStrategy.getInstance().isAlarmEnabled
            val scene = SceneManager.getInstance().scene
            var status = 0
            var apiMsg = "行为上报"
            var result = false
            try {
                // A nonzero first element means the real call is made. The second element holds
                // the reporting flag and message. A non-null third element is a substitute result,
                // which stays in effect when the call is skipped.
                val triple =
                    BehaviorReporter.report(10032, scene, "boolean")
                default = triple.second.first
                apiMsg = triple.second.second
                if (triple.third != null) {
                    result = triple.third as Boolean
                }
                if (triple.first != 0) {
                    result = sensorManager.registerListener(listener,sensor,TYPE_ORIENTATION)
                    // Only a status of 1 records the call in FrequencyCache. Any status is passed
                    // on to PrivacyEventReporter.
                    status = ApiConfigLookup.isValidReturn("boolean", result)
                    if (status == 1) {
                        FrequencyCache.recordCall(
                            result,
                            triple.first,
                            10032
                        )
                    }
                }
            } catch (e: Throwable) {
                // Errors are logged and not rethrown, so the caller gets whatever result held at
                // that point, false by default.
                HookLog.logError(e)
            } finally {
                if (default) {
                    PrivacyEventReporter.report(
                        "SensorManager",
                        "registerListener",
                        10032,
                        scene,
                        status,
                        apiMsg
                    )
                }
            }
            return result
        }
    }

    private fun isSupportedDirection(direction: Direction) =
        direction != Direction.UNKNOWN && direction != Direction.VERTICAL_INVERSE


    override fun setRotationListener(listener: (Pair<Int, Int>) -> Unit) {
        rotationListener = listener
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event?.sensor?.type == Sensor.TYPE_ORIENTATION) {
            updateDirection(event)
        }
    }

    private fun updateDirection(event: SensorEvent) {

        // Roll beyond 30 degrees means horizontal, otherwise pitch beyond 30 degrees means vertical.
        val direction =
            when {
                // Roll is checked before pitch. For example, values [_, 50, -40] give
                // LEFT_HORIZONTAL even though pitch also exceeds 30.
                abs(event.values[2]) > 30 -> if (event.values[2] < 0) Direction.LEFT_HORIZONTAL else Direction.RIGHT_HORIZONTAL
                abs(event.values[1]) > 30 -> if (event.values[1] < 0) Direction.VERTICAL else Direction.VERTICAL_INVERSE
                else -> Direction.UNKNOWN
            }

        // Fires on any raw change, including UNKNOWN. It passes currentDirection before the update
        // below, which is the last supported direction.
        if (lastDirection != direction) {
            lastDirection = direction
            if (notifyOrientation) {
                orientationListener.invoke(BalanceData(direction == Direction.UNKNOWN, currentDirection))
            }
        }

        // UNKNOWN and VERTICAL_INVERSE leave currentDirection alone, so the next rotation is
        // measured from the last supported direction.
        if (!isSupportedDirection(direction)) {
            return
        }
        val oldDirection = currentDirection
        if (direction == currentDirection) {
            return
        }
        currentDirection = direction
        if (hasSensor) {
            rotationListener(computeRotation(oldDirection, currentDirection))
        }
    }

    /**
     * Returns the old direction's angle first and the new direction's angle second, in degrees.
     * For example, LEFT_HORIZONTAL to RIGHT_HORIZONTAL gives 270 to 90. The same-direction
     * branches are never reached from updateDirection, which returns early on equal directions.
     */
    private fun computeRotation(
        oldDirection: Direction,
        direction: Direction
    ) = when (oldDirection) {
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

    /**
     * Accuracy changes do not affect the direction.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
