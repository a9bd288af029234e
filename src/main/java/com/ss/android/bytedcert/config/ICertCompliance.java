/*
 * Groups the device calls for cameras, audio recording, sensors and runtime permissions behind one
 * interface. DefaultCertCompliance implements it by delegating to the platform, adding null guards
 * and privacy interception.
 */
package com.ss.android.bytedcert.config;

import android.app.Activity;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioRecord;

public interface ICertCompliance {
    Camera openCamera();

    void releaseCamera(Camera camera);

    void releaseRecord(AudioRecord audioRecord);

    void startRecord(AudioRecord audioRecord);

    void stopRecord(AudioRecord audioRecord);

    Camera openCamera(int type);

    Sensor getDefaultSensor(SensorManager sensorManager, int type);

    void requestPermissions(Activity activity, String[] permissions, int requestCode);
}
