/*
 * Stand-in for the push SDK's notification permission manager (not served by any registry): on API 33
 * and up it asks the resumed activity for POST_NOTIFICATIONS when not yet granted, and takes the answer
 * that activity hands back.
 */
package com.bytedance.push;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PushPermissionManager {
    public static final int REQUEST_CODE = 0x5055;

    private final b_2 push;
    private Boolean granted;

    PushPermissionManager(b_2 push) {
        this.push = push;
    }

    public static PushPermissionManager getInstance() {
        return b_2.a().c();
    }

    /** Returns whether a request was made. */
    public boolean requestNotificationPermission() {
        if (Build.VERSION.SDK_INT < 33) {
            return false;
        }
        Activity activity = push.getResumedActivity();
        if (activity == null) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE);
        return true;
    }

    /** The answer to the request, as the activity received it. */
    public void a(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (Manifest.permission.POST_NOTIFICATIONS.equals(permissions[i])) {
                granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
    }
}
