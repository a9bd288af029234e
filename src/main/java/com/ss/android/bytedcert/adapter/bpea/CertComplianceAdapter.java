/*
 * Implements ICertCompliance by handing each camera, audio-record, sensor and permission call to a
 * private static helper. The helper builds a TokenCert from a fixed string for its category and
 * passes it, with the arguments, to the matching bpea entry call. Every helper catches any
 * Throwable: methods that return an object then return null, and void methods just return. A null
 * Camera, AudioRecord or SensorManager returns early, before any token is made. Apart from the
 * constant cert strings the helpers share no state, and no call order is enforced here.
 */
package com.ss.android.bytedcert.adapter.bpea;

import android.app.Activity;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioRecord;

import com.bytedance.bpea.cert.token.TokenCert;
import com.bytedance.bpea.entry.api.audiorecord.AudioRecordEntry;
import com.bytedance.bpea.entry.api.camera.Camera1Entry;
import com.bytedance.bpea.entry.api.device.info.SensorEntry;
import com.bytedance.bpea.entry.api.permission.PermissionEntry;
import com.ss.android.bytedcert.config.ICertCompliance;

public class CertComplianceAdapter implements ICertCompliance {

    @Override
    public Camera openCamera() {
        return CameraCompliance.openCamera();
    }

    @Override
    public void releaseCamera(Camera camera) {
        CameraCompliance.releaseCamera(camera);
    }

    @Override
    public void releaseRecord(AudioRecord audioRecord) {
        AudioRecordCompliance.releaseRecord(audioRecord);
    }

    @Override
    public void startRecord(AudioRecord audioRecord) {
        AudioRecordCompliance.startRecord(audioRecord);
    }

    @Override
    public void stopRecord(AudioRecord audioRecord) {
        AudioRecordCompliance.stopRecord(audioRecord);
    }

    /**
     * Same path as the no-argument openCamera, but the camera id is passed through to the entry
     * call unchanged.
     */
    @Override
    public Camera openCamera(int cameraId) {
        return CameraCompliance.openCamera(cameraId);
    }

    @Override
    public Sensor getDefaultSensor(SensorManager sensorManager, int type) {
        return DeviceCompliance.getDefaultSensor(sensorManager, type);
    }

    @Override
    public void requestPermissions(Activity activity,String[] permissions, int requestCode) {
        PermissionCompliance.requestPermissions(activity,permissions, requestCode);
    }

    private static class DeviceCompliance {
        /**
         * One token string covers every sensor type, so the type argument does not affect which
         * cert is used.
         */
        private final static String DEVICE_CERT = "bpea-cert_sensor_get_phone_orientation";

        public static Sensor getDefaultSensor(SensorManager sensorManager, int type) {
            // Returns null without building a token, the same value the caller gets when the entry
            // call throws.
            if (sensorManager == null) {
                return null;
            }
            try {
                TokenCert cert = TokenCert.with(DEVICE_CERT);
                return SensorEntry.Companion.getDefaultSensor(sensorManager, type, cert);
            } catch (Throwable throwable) {

            }
            // Reached only after a Throwable, so callers cannot tell a failure here from a null
            // returned by the entry call itself.
            return null;
        }
    }

    private static class CameraCompliance {
        /**
         * Shared by both open overloads and by release, so opening and releasing always present
         * the same cert string.
         */
        private static final String CAMERA_CERT = "bpea-cert_take_photo_and_video";

        public static Camera openCamera() {
            try {
                TokenCert cert = TokenCert.with(CAMERA_CERT);
                // No id is given, so which camera is opened is left to Camera1Entry.
                return Camera1Entry.open(cert);
            } catch (Throwable throwable) {
            }
            return null;
        }

        public static void releaseCamera(Camera camera) {
            // A null camera returns before any token is created, so releasing an unopened camera
            // is a no-op.
            if (camera == null) {
                return;
            }
            try {
                TokenCert cert = TokenCert.with(CAMERA_CERT);
                Camera1Entry.release(camera, cert);
            } catch (Throwable throwable) {
            }
        }

        public static Camera openCamera(int cameraId) {
            try {
                TokenCert cert = TokenCert.with(CAMERA_CERT);
                return Camera1Entry.open(cameraId, cert);
            } catch (Throwable throwable) {
            }
            return null;
        }

    }


    private static class AudioRecordCompliance {
        /**
         * One cert string is used for start, stop and release, so all recorder calls present the
         * same token.
         */
        private static final String AUDIO_RECORD_CERT = "bpea-cert_record_audio";

        public static void releaseRecord(AudioRecord audioRecord) {
            if (audioRecord == null) {
                return;
            }
            try {
                TokenCert cert = TokenCert.with(AUDIO_RECORD_CERT);
                AudioRecordEntry.release(audioRecord, cert);
            } catch (Throwable throwable) {
            }
        }

        /**
         * Nothing here tracks the recorder's state, so starting before stopping and releasing last
         * is up to the caller.
         */
        public static void startRecord(AudioRecord audioRecord) {
            if (audioRecord == null) {
                return;
            }
            try {
                TokenCert cert = TokenCert.with(AUDIO_RECORD_CERT);
                AudioRecordEntry.startRecording(audioRecord, cert);
            } catch (Throwable throwable) {
            }
        }

        /**
         * Any failure in stopping is swallowed, so the caller still goes on to release as if the
         * stop succeeded.
         */
        public static void stopRecord(AudioRecord audioRecord) {
            if (audioRecord == null) {
                return;
            }
            try {
                TokenCert cert = TokenCert.with(AUDIO_RECORD_CERT);
                AudioRecordEntry.stop(audioRecord, cert);
            } catch (Throwable throwable) {
            }
        }

    }

    private static class PermissionCompliance {

        /**
         * Used for whatever permissions array is passed in, not only camera permissions.
         */
        private final static String PERMISSION_CERT = "bpea-cert_request_camera_permission";

        /**
         * The activity and permissions are not null-checked here, and any Throwable from the token
         * or entry call is swallowed, so the caller gets no sign that the request failed.
         */
        public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
            try {
                TokenCert cert = TokenCert.with(PERMISSION_CERT);
                PermissionEntry.requestPermissionsByActivityCompat(activity,
                    permissions, requestCode, cert);
            } catch (Throwable throwable) {
            }
        }
    }
}
