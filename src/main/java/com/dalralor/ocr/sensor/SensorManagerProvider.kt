/*
 * Supplies the system SensorManager from the application instance, used as the initializer for
 * MoveDetector's lazy sensorManager.
 */
package com.dalralor.ocr.sensor

import android.content.Context
import android.hardware.SensorManager
import com.dalralor.foundation.BaseApplication

internal object SensorManagerProvider: () -> SensorManager {
    override fun invoke(): SensorManager {
        val context = BaseApplication.requireInstance()
        return context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }
}
