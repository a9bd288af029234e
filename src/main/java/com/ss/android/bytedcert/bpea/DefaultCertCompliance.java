/*
 * Implements ICertCompliance by sending camera opening and permission requests through a privacy
 * interception step, while the release, recording and sensor methods only add null guards. Each of
 * those methods calls a static proxy, which asks BehaviorReporter.intercept whether to run the
 * real call, whether to report, which message to use and what substitute result to hand back. The
 * platform is reached only through the package-private call helpers near the end. After the call
 * or a failure, a proxy sends at most one PrivacyEventReporter event, and only when reporting is
 * on; the event carries the scene, the API id and a status code.
 */
package com.ss.android.bytedcert.bpea;

import android.app.Activity;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioRecord;

import androidx.core.app.ActivityCompat;

import com.bytedance.privacy.toolkit.PrivacyStrategy;
import com.bytedance.privacy.toolkit.config2.ApiConfigLookup;
import com.bytedance.privacy.toolkit.config2.FrequencyCache;
import com.bytedance.privacy.toolkit.report.BehaviorReporter;
import com.bytedance.privacy.toolkit.scene.SceneManager;
import com.bytedance.privacy.toolkit.utils.HookLog;
import com.bytedance.privacy.toolkit.utils.PrivacyEventReporter;
import com.ss.android.bytedcert.config.ICertCompliance;

import kotlin.Pair;
import kotlin.Triple;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class DefaultCertCompliance implements ICertCompliance {
    @Override
    public Camera openCamera() {
        return proxyOpenCamera();
    }

    /**
     * Returns whatever camera the local variable holds at the end: the substitute from intercept,
     * or the result of Camera.open() when the first element is non-zero, which overwrites the
     * substitute. Example: a triple of (0, (true, msg), null) opens nothing, reports status 0 and
     * returns null; a triple of (1, (false, msg), null) opens the camera, looks up its status and
     * sends no report.
     */
    @Proxy
    @TargetClass
    public static Camera proxyOpenCamera() {
        try {
            // These defaults apply if intercept throws before the triple is read; once it returns,
            // its flag and message replace them.
            boolean shouldReport = PrivacyStrategy.getInstance().isReportEnabled();
            int scene = SceneManager.getInstance().getCurrentScene();
            String message = "\u884c\u4e3a\u4e0a\u62a5";
            // Status stays 0 until ApiConfigLookup returns, so a report after a failed open
            // carries 0.
            int status = 0;
            Camera camera = null;
            try {
                // first: call the real API when non-zero, second: (report flag, message), third: substitute result
                Triple<Integer, Pair<Boolean, String>, Object> triple = BehaviorReporter.intercept(10109,
                        scene, "android.hardware.Camera");
                shouldReport = triple.getSecond().getFirst().booleanValue();
                message = triple.getSecond().getSecond();
                if (triple.getThird() != null) {
                    camera = (Camera) triple.getThird();
                }
                if (triple.getFirst().intValue() != 0) {
                    camera = callOpenCamera();
                    status = ApiConfigLookup.INSTANCE.lookup("android.hardware.Camera", camera);
                    // Only a lookup status of 1 records the camera in FrequencyCache, together
                    // with the pass-through value and API id.
                    if (status == 1) {
                        FrequencyCache.INSTANCE.record(camera, triple.getFirst().intValue(), 10109);
                    }
                }
            } catch (SecurityException e) {
                // A SecurityException is reported with the status reached so far and then rethrown
                // unchanged, so it never goes through HookLog.
                if (shouldReport) {
                    PrivacyEventReporter.report("Camera", "open", 10109, scene, status, message);
                }
                throw e;
            } catch (Throwable e) {
                // If HookLog handles the failure, it is swallowed and the method returns the
                // camera held so far, which may be the substitute or null. If handling throws,
                // that new throwable is reported and propagated instead.
                try {
                    HookLog.handle(e);
                } catch (Throwable handleError) {
                    if (shouldReport) {
                        PrivacyEventReporter.report("Camera", "open", 10109, scene, status, message);
                    }
                    throw handleError;
                }
                if (shouldReport) {
                    PrivacyEventReporter.report("Camera", "open", 10109, scene, status, message);
                }
                return camera;
            }
            if (shouldReport) {
                PrivacyEventReporter.report("Camera", "open", 10109, scene, status, message);
            }
            return camera;
        } catch (Throwable undeclared) {
            // The throw keyword here tells the compiler this path ends, although the helper always
            // throws by itself. Checked throwables therefore pass through a method that declares
            // none.
            throw rethrowUnchecked(undeclared);
        }
    }

    @Override
    public void releaseCamera(Camera camera) {
        // A null camera is ignored, so callers may release unconditionally, including after a
        // proxy returned null.
        if (camera == null) {
            return;
        }
        camera.release();
    }

    @Override
    public void releaseRecord(AudioRecord record) {
        // Each AudioRecord method does nothing on null and otherwise forwards to the matching
        // AudioRecord call.
        if (record == null) {
            return;
        }
        record.release();
    }

    @Override
    public void startRecord(AudioRecord record) {
        if (record == null) {
            return;
        }
        record.startRecording();
    }

    @Override
    public void stopRecord(AudioRecord record) {
        if (record == null) {
            return;
        }
        record.stop();
    }

    @Override
    public Camera openCamera(int type) {
        return proxyOpenCameraWithId(type);
    }

    /**
     * Follows the same flow as proxyOpenCamera with the same API id 10109 and the same report
     * labels; it differs only in passing cameraId to Camera.open(int).
     */
    @Proxy
    @TargetClass
    public static Camera proxyOpenCameraWithId(int cameraId) {
        try {
            boolean shouldReport = PrivacyStrategy.getInstance().isReportEnabled();
            int scene = SceneManager.getInstance().getCurrentScene();
            String message = "\u884c\u4e3a\u4e0a\u62a5";
            int status = 0;
            Camera camera = null;
            try {
                Triple<Integer, Pair<Boolean, String>, Object> triple = BehaviorReporter.intercept(10109,
                        scene, "android.hardware.Camera");
                shouldReport = triple.getSecond().getFirst().booleanValue();
                message = triple.getSecond().getSecond();
                if (triple.getThird() != null) {
                    camera = (Camera) triple.getThird();
                }
                if (triple.getFirst().intValue() != 0) {
                    camera = callOpenCameraWithId(cameraId);
                    status = ApiConfigLookup.INSTANCE.lookup("android.hardware.Camera", camera);
                    if (status == 1) {
                        FrequencyCache.INSTANCE.record(camera, triple.getFirst().intValue(), 10109);
                    }
                }
            } catch (SecurityException e) {
                if (shouldReport) {
                    PrivacyEventReporter.report("Camera", "open", 10109, scene, status, message);
                }
                throw e;
            } catch (Throwable e) {
                try {
                    HookLog.handle(e);
                } catch (Throwable handleError) {
                    if (shouldReport) {
                        PrivacyEventReporter.report("Camera", "open", 10109, scene, status, message);
                    }
                    throw handleError;
                }
                if (shouldReport) {
                    PrivacyEventReporter.report("Camera", "open", 10109, scene, status, message);
                }
                return camera;
            }
            if (shouldReport) {
                PrivacyEventReporter.report("Camera", "open", 10109, scene, status, message);
            }
            return camera;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    @Override
    public Sensor getDefaultSensor(SensorManager sensorManager, int type) {
        // Returns null for a null manager, the same value getDefaultSensor gives when the device
        // has no sensor of that type.
        if (sensorManager == null) {
            return null;
        }
        return sensorManager.getDefaultSensor(type);
    }

    @Override
    public void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        proxyRequestPermissions(activity, permissions, requestCode);
    }

    /**
     * Reports under API id 10111. Unlike the camera proxies, it sets status to 1 right after the
     * real request instead of looking it up, and it has no outer rethrow wrapper.
     */
    @Proxy
    @TargetClass
    public static void proxyRequestPermissions(Activity activity, String[] permissions, int requestCode) {
        boolean shouldReport = PrivacyStrategy.getInstance().isReportEnabled();
        int scene = SceneManager.getInstance().getCurrentScene();
        int status = 0;
        String message = "\u884c\u4e3a\u4e0a\u62a5";
        try {
            // The activity, permissions and request code are passed to intercept with the
            // return-type label "void"; the third element of the triple is never read.
            Triple<Integer, Pair<Boolean, String>, Object> triple = BehaviorReporter.intercept(10111, scene,
                    "void", activity, permissions, requestCode);
            shouldReport = triple.getSecond().getFirst().booleanValue();
            message = triple.getSecond().getSecond();
            if (triple.getFirst().intValue() != 0) {
                callRequestPermissions(activity, permissions, requestCode);
                status = 1;
            }
            // With reporting off the method returns here; otherwise control falls through to the
            // single report at the end.
            if (!shouldReport) {
                return;
            }
        } catch (Throwable e) {
            try {
                HookLog.handle(e);
            } catch (Throwable handleError) {
                // When HookLog itself fails, status 0 is reported before that throwable
                // propagates.
                if (shouldReport) {
                    PrivacyEventReporter.report("ActivityCompat", "requestPermissions", 10111, scene, 0, message);
                }
                throw handleError;
            }
            if (!shouldReport) {
                return;
            }
            // A failure that HookLog handles is reported with status 0, even if the real request
            // had already run.
            status = 0;
        }
        PrivacyEventReporter.report("ActivityCompat", "requestPermissions", 10111, scene, status, message);
    }

    static void callRequestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * These helpers are the only calls into the platform APIs; the proxies use them only when
     * intercept's first element is non-zero.
     */
    static Camera callOpenCamera() {
        return Camera.open();
    }

    static Camera callOpenCameraWithId(int cameraId) {
        return Camera.open(cameraId);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is,
        // without wrapping; at the call site T is inferred as RuntimeException.
        throw (T) thrown;
    }
}
