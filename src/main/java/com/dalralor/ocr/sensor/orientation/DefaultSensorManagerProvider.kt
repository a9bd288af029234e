/*
 * Supplies the SensorManager by looking up the sensor system service on the application context
 * and casting the result.
 */
package com.dalralor.ocr.sensor.orientation

import android.content.Context
import android.hardware.SensorManager
import com.dalralor.foundation.BaseApplication

public object DefaultSensorManagerProvider : () -> SensorManager {
    override fun invoke(): SensorManager {
        return BaseApplication.application.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }
}
