/*
 * Builds and caches a string describing the default sensors of types 1, 5 and 9: accelerometer,
 * light and gravity. Each sensor that is present adds its type number, name and vendor, joined by
 * separators from NativeProxy.invoke. The first call's result is kept in cachedInfo and returned
 * unchanged by every later call.
 */
package ms.bd.device;

import android.hardware.Sensor;
import android.hardware.SensorManager;

public abstract class SensorFingerprint {
    public static final String fallback = (String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{});
    public static String cachedInfo;

    public static String getSensorSignature() {
        if (cachedInfo != null) {
            return cachedInfo;
        }
        // The service name comes from NativeProxy.invoke; getSystemService returns null for an
        // unknown name.
        SensorManager sensorManager = (SensorManager) AppContextHolder.INSTANCE.context.getSystemService((String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{}));
        // Without a SensorManager, cachedInfo stays null and the fallback string is cached below.
        if (sensorManager != null) {
            StringBuilder stringBuilder = new StringBuilder();
            Sensor defaultSensor = sensorManager.getDefaultSensor(1);
            if (defaultSensor != null) {
                stringBuilder.append(1).append((String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{})).append(defaultSensor.getName()).append((String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{})).append(defaultSensor.getVendor()).append((String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{}));
            }
            Sensor defaultSensor2 = sensorManager.getDefaultSensor(5);
            if (defaultSensor2 != null) {
                stringBuilder.append(5).append((String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{})).append(defaultSensor2.getName()).append((String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{})).append(defaultSensor2.getVendor()).append((String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{}));
            }
            Sensor defaultSensor3 = sensorManager.getDefaultSensor(9);
            if (defaultSensor3 != null) {
                // Unlike the first two entries, the last one gets no trailing separator.
                stringBuilder.append(9).append((String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{})).append(defaultSensor3.getName()).append((String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{})).append(defaultSensor3.getVendor());
            }
            // When none of the three sensors exists, an empty string is cached; only a missing
            // SensorManager leads to the fallback.
            cachedInfo = stringBuilder.toString();
        }
        if (cachedInfo == null) {
            cachedInfo = fallback;
        }
        return cachedInfo;
    }
}
