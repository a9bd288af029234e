/*
 * Stand-in for the push SDK's entry (com.bytedance.push, named b_2 as its callers name it; not served by
 * any registry, and a push service is not rebuilt): it keeps the application, the ids the app registers
 * the device with and the settings the app hands on; no push channel is opened and no message arrives.
 * It follows the resumed activity so that PushPermissionManager can ask for the notification permission.
 */
package com.bytedance.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    private Application application;
    private WeakReference<Activity> resumedActivity = new WeakReference<>(null);
    private String deviceId;
    private String installId;
    private String clientUdid;
    private JSONObject settings;
    private final PushPermissionManager permissionManager = new PushPermissionManager(this);

    private final Application.ActivityLifecycleCallbacks activityTracker = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumedActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (resumedActivity.get() == activity) {
                resumedActivity = new WeakReference<>(null);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    private b_2() {
    }

    public static b_2 a() {
        return INSTANCE;
    }

    /** Initialises the push layer for this application. */
    public synchronized void a(Application application) {
        if (this.application != null) {
            return;
        }
        this.application = application;
        application.registerActivityLifecycleCallbacks(activityTracker);
    }

    /** Registers the device with its device, install and client ids. */
    public synchronized void a(String deviceId, String installId, String clientUdid) {
        this.deviceId = deviceId;
        this.installId = installId;
        this.clientUdid = clientUdid;
    }

    /** Hands on the settings the app received. */
    public synchronized void a(Context context, JSONObject settings) {
        this.settings = settings;
    }

    /** The notification permission part. */
    public PushPermissionManager c() {
        return permissionManager;
    }

    public synchronized String getDeviceId() {
        return deviceId;
    }

    Activity getResumedActivity() {
        return resumedActivity.get();
    }
}
