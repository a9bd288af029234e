/*
 * Turns accelerometer events into a move-or-still signal and reports each state transition to a
 * listener. The first event only fires onStart. Each later event measures the straight-line
 * distance from the previous reading and tells updateMoveStatus whether it exceeds threshold. That
 * method picks the callback from the current MoveStatus and the new result, advances the state,
 * and keeps staticStartTime for the still-timeout check.
 */
package com.dalralor.ocr.sensor

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.abs
import kotlin.math.sqrt

class MoveDetector : SensorEventListener {

    /**
     * Resolved by SensorManagerProvider on first access, not when the detector is constructed.
     */
    private val sensorManager: SensorManager by lazy(SensorManagerProvider)

    /**
     * 变化阈值，xyz轴上的变化量（合成长度）大于该值返回移动，否则返回静止
     */
    private var threshold: Float = 0f
    /**
     * 静止超时时间
     */
    private var staticTimeoutMillis: Long = 0

    /**
     * Cleared by the first accelerometer event, which has no earlier reading to compare against.
     */
    private var firstSample: Boolean = true

    private var lastX: Float = 0f

    private var lastY: Float = 0f

    private var lastZ: Float = 0f

    private var moveStatus: MoveStatus = MoveStatus.START

    /**
     * 状态变化回调
     */
    private var listener: AccountCache? = null

    /**
     * 静止开始时间
     */
    private var staticStartTime: Long? = null


    private fun checkStaticTimeout() {
        // No timer runs: the timeout is checked only when a still sample follows a still state.
        // Clearing the start time below makes it fire once per still period.
        val staticStartTime = staticStartTime ?: return
        val staticDuration = System.currentTimeMillis() - staticStartTime
        if (staticDuration > staticTimeoutMillis) {
            listener?.onStaticTimeout()
            //重置
            this.staticStartTime = null
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type != Sensor.TYPE_ACCELEROMETER) return
        val currentX = event.values[0]
        val currentY = event.values[1]
        val currentZ = event.values[2]

        if (firstSample) {
            firstSample = false
            moveStatus = MoveStatus.START
            listener?.onStart()
        } else {
            val deltaX = abs(lastX - currentX)
            val deltaY = abs(lastY - currentY)
            val deltaZ = abs(lastZ - currentZ)
            // Example: deltas of 0.3, 0.4 and 0 give 0.5. With a threshold of 0.5 that counts as
            // still, because the test is strict.
            val deltaSum = sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
            updateMoveStatus(deltaSum > threshold)
        }

        // Saved after the comparison, so each delta spans two consecutive events rather than a
        // fixed baseline.
        updateLastValues(currentX, currentY, currentZ)
    }

    /**
     * staticStartTime is set on entering a still state and cleared on any move. Consecutive still
     * samples keep it, so the measured duration spans the whole still run.
     */
    private fun updateMoveStatus(isMove: Boolean) {
        when (moveStatus) {
            MoveStatus.START -> {
                if (isMove) {
                    listener?.onStartToMove()
                    staticStartTime = null
                    moveStatus = MoveStatus.START_TO_MOVE
                } else {
                    listener?.onStartToStatic()
                    staticStartTime = System.currentTimeMillis()
                    moveStatus = MoveStatus.START_TO_STATIC
                }
            }
            MoveStatus.MOVE_TO_STATIC,
            MoveStatus.STATIC_TO_STATIC,
            MoveStatus.START_TO_STATIC -> {
                if (isMove) {
                    listener?.onStaticToMove()
                    staticStartTime = null
                    moveStatus = MoveStatus.STATIC_TO_MOVE
                } else {
                    listener?.onStaticToStatic()
                    checkStaticTimeout()
                    moveStatus = MoveStatus.STATIC_TO_STATIC
                }
            }
            MoveStatus.START_TO_MOVE,
            MoveStatus.MOVE_TO_MOVE,
            MoveStatus.STATIC_TO_MOVE-> {
                if (isMove) {
                    listener?.onMoveToMove()
                    staticStartTime = null
                    moveStatus = MoveStatus.MOVE_TO_MOVE
                } else {
                    listener?.onMoveToStatic()
                    staticStartTime = System.currentTimeMillis()
                    moveStatus = MoveStatus.MOVE_TO_STATIC
                }
            }
        }
    }

    private fun updateLastValues(x: Float, y: Float, z: Float) {
        lastX = x
        lastY = y
        lastZ = z
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    /**
     * Looks up the default accelerometer through the outer detector's lazily created
     * sensorManager.
     */
    class SensorProvider(private val moveDetector: MoveDetector): () -> Sensor {
        override fun invoke(): Sensor {
            return moveDetector.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        }
    }

}
