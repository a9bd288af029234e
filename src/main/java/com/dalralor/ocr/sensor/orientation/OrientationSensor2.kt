/*
 * Tracks the device orientation sensor and turns each move between upright, left and right
 * positions into a pair of rotation angles passed to a caller-set listener. start registers
 * through the companion registerListener, and stop unregisters. Readings flow from onSensorChanged
 * to updateDirection, which keeps the last accepted direction and maps old and new through
 * getRotation. Changes that arrive before setRotationListener go to the default empty listener and
 * are lost.
 */
package com.dalralor.ocr.sensor.orientation

import android.content.Context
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
import com.dalralor.foundation.BaseApplication
import me.ele.lancet.base.annotations.Proxy
import me.ele.lancet.base.annotations.TargetClass

// Sensor type 27 is the device orientation sensor, which reports discrete 0/90/180/270 values.
class OrientationSensor2 : SensorEventListener, OrientationDetector {

    /**
     * The service is fetched on first use, but hasSensor forces this during construction, so
     * BaseApplication.application must already be set when an instance is made.
     */
    private val sensorManagerLazy = lazy {
        BaseApplication.application.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }
    private val sensorManager: SensorManager
        get() {
            return sensorManagerLazy.value
        }
    /**
     * Fixed at construction: updateDirection notifies only while it is true, whereas isAvailable
     * queries the sensor again on each call.
     */
    private val hasSensor = sensorManager.getDefaultSensor(27) != null

    /** 是否可用 */
    private var available = hasSensor

    /** 上次触发的位置 */
    private var direction: Direction = Direction.VERTICAL

    /** 旋转方式发生修改的回调 */
    private var orientationListener: (Pair<Int, Int>) -> Unit = {}

    override fun start() {
        // Does nothing when the sensor is absent; unregistering first means a repeated start does
        // not leave an extra registration.
        sensorManager.getDefaultSensor(27)?.let { sensor ->
            sensorManager.unregisterListener(this)
            registerListener(sensorManager, this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun stop() = sensorManager.unregisterListener(this)

    override fun isAvailable(): Boolean {
        return sensorManager.getDefaultSensor(27) != null
    }

    private fun isUsableDirection(direction: Direction): Boolean {
        return direction != Direction.UNKNOWN && direction != Direction.VERTICAL_INVERSE
    }

    override fun setRotationListener(listener: (Pair<Int, Int>) -> Unit) {
        orientationListener = listener
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == 27) {
            // getOrNull covers an event with an empty values array, and updateDirection then
            // returns at once.
            updateDirection(event.values.getOrNull(0))
        }
    }

    private fun updateDirection(value: Float?) {
        if (value == null) return

        // Exact float equality against the Orientation values; any other reading becomes UNKNOWN.
        val newDirection = when (value) {
            Orientation.VERTICAL.value -> Direction.VERTICAL
            Orientation.LEFT.value -> Direction.LEFT_HORIZONTAL
            Orientation.RIGHT.value -> Direction.RIGHT_HORIZONTAL
            Orientation.VERTICAL_INVERSE.value -> Direction.VERTICAL_INVERSE
            else -> Direction.UNKNOWN
        }

        // Upside-down and unknown readings leave the stored direction unchanged, so the next pair
        // is measured from the last usable position.
        if (!isUsableDirection(newDirection)) return
        if (newDirection == direction) return

        val oldDirection = direction
        direction = newDirection
        when {
            hasSensor -> {
                orientationListener(getRotation(oldDirection, newDirection))
            }
        }
    }

    /**
     * Returns the old angle and then the new angle. For example, LEFT_HORIZONTAL to
     * RIGHT_HORIZONTAL gives 90 to 270, and VERTICAL to RIGHT_HORIZONTAL gives 0 to -90; an
     * unmatched target repeats the old angle.
     */
    private fun getRotation(direction: Direction, newDirection: Direction): Pair<Int, Int> {
        return when (direction)
        {
            Direction.VERTICAL -> when (newDirection) {
                Direction.LEFT_HORIZONTAL -> 0 to 90
                Direction.RIGHT_HORIZONTAL -> 0 to -90
                else -> 0 to 0
            }
            Direction.LEFT_HORIZONTAL -> when (newDirection) {
                Direction.VERTICAL -> 90 to 0
                Direction.RIGHT_HORIZONTAL -> 90 to 270
                else -> 90 to 90
            }
            Direction.RIGHT_HORIZONTAL -> when (newDirection) {
                Direction.VERTICAL -> -90 to 0
                Direction.LEFT_HORIZONTAL -> 270 to 90
                else -> -90 to -90
            }
            else -> 0 to 0
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }

    companion object {
        /**
         * start calls this in place of SensorManager.registerListener. It returns the platform
         * result, or the report's fallback when the real call is skipped or throws.
         */
        @JvmStatic
        @Proxy("registerListener")
        @TargetClass("android.hardware.SensorManager")
        fun registerListener(sensorManager: SensorManager, listener: SensorEventListener, sensor: Sensor?, samplingPeriodUs: Int): Boolean {
            var needAlarm: Boolean = PrivacyStrategy.getInstance().isAlarmEnabled()
            val scene: Int = SceneManager.getInstance().scene
            var method: String = "行为上报"
            var result: Boolean = false
            var action = 0
            try {
                // The first element decides whether the real call runs. The second element holds
                // the alarm flag and the method label for PrivacyEventReporter. The third element
                // is the fallback result, which is taken as false when null.
                val reportResult = BehaviorReporter.report(10032, scene, "boolean")
                needAlarm = reportResult.second.first
                method = reportResult.second.second
                result = reportResult.third as Boolean? ?: false
                // 0 blocks the real call and keeps the configured fallback result
                if (reportResult.first != 0) {
                    result = sensorManager.registerListener(listener, sensor, samplingPeriodUs)
                    // FrequencyCache records the result only when ApiConfigLookup returns 1 for
                    // it.
                    action = ApiConfigLookup.isValidReturn("boolean", result)
                    if (action == 1) {
                        FrequencyCache.recordCall(result, reportResult.first, 10032)
                    }
                }
            } catch (e: Throwable) {
                // A thrown error is logged and then falls through to the normal report and return.
                // Only if logging fails is the event reported here and the logging error rethrown.
                try {
                    HookLog.logError(e)
                } catch (rethrown: Throwable) {
                    if (needAlarm) {
                        PrivacyEventReporter.report("SensorManager", "registerListener", 10032, scene, action, method)
                    }
                    throw rethrown
                }
            }
            // needAlarm comes from the report if that line was reached, otherwise it is the
            // strategy default read on entry.
            if (needAlarm) {
                PrivacyEventReporter.report("SensorManager", "registerListener", 10032, scene, action, method)
            }
            return result
        }
    }
}
