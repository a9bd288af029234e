/*
 * Checks and requests runtime permissions and turns the first grant result into a callback.
 * requestPermission stores the callback and routes the request through requestPermissionsProxy.
 * The proxy asks the privacy toolkit's interceptor whether to make the platform call and may
 * report the outcome. The Activity later passes the result to onRequestPermissionsResult, which
 * reads the stored callback, so the two calls share that field.
 */
package com.ss.android.download.api.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.bytedance.privacy.toolkit.PrivacyToolkit;
import com.bytedance.privacy.toolkit.interceptor.ApiInterceptor;
import com.bytedance.privacy.toolkit.scene.SceneManager;
import com.bytedance.privacy.toolkit.utils.ActionReporter;
import com.bytedance.privacy.toolkit.utils.ExceptionUtils;
import com.ss.android.download.api.config.DownloadPermissionChecker;
import com.ss.android.download.api.config.IPermissionCallback;

import kotlin.Pair;
import kotlin.Triple;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * This class is the default implementation of {@link DownloadPermissionChecker}
 */
public class DefaultPermissionChecker implements DownloadPermissionChecker {
    /**
     * Set by each request on API 23 and above and not cleared after a result, so a newer request
     * replaces the callback of any pending one.
     */
    private IPermissionCallback mPermissionCallback;

    @Override
    public boolean hasPermission(Context context, String permission) {
        // A null context counts as not granted.
        if (context == null) {
            return false;
        }
        int result = ContextCompat.checkSelfPermission(context, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void requestPermission(Activity activity, String[] permissions,
                                  IPermissionCallback callback) {
        // Before API 23 permissions are granted at install time, so the callback hears granted at
        // once with no request; on newer versions the request code is always 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPermissionCallback = callback;
            requestPermissionsProxy(activity, permissions, 1);
        } else {
            if (callback != null) {
                callback.onGranted();
            }
        }
    }

    /**
     * Requests the permissions only when the privacy toolkit allows the call,
     * and reports the call when reporting is enabled.
     */
    @Proxy
    @TargetClass
    public static void requestPermissionsProxy(Activity activity, String[] permissions, int requestCode) {
        // Starts from the toolkit's global report flag, which the interceptor's answer then
        // replaces.
        boolean shouldReport = PrivacyToolkit.getInstance().isReportEnabled();
        int scene = SceneManager.getInstance().getCurrentScene();
        int invoked = 0;
        String reason = "\u884c\u4e3a\u4e0a\u62a5";
        try {
            // The triple's first value decides the call: non-zero lets requestPermissions run and
            // sets invoked to 1, zero blocks it. Its second value supplies the report flag and
            // reason.
            Triple<Integer, Pair<Boolean, String>, Object> triple = ApiInterceptor.intercept(10112, scene,
                    "void", permissions, requestCode);
            shouldReport = triple.getSecond().getFirst().booleanValue();
            reason = triple.getSecond().getSecond();
            if (triple.getFirst().intValue() != 0) {
                activity.requestPermissions(permissions, requestCode);
                invoked = 1;
            }
            if (!shouldReport) {
                return;
            }
        } catch (Throwable e) {
            try {
                // If handle rethrows, the call is reported as not invoked, when reporting is on,
                // before the throwable propagates. If it absorbs the error, execution falls
                // through to the report with invoked 0 and the reason unchanged.
                ExceptionUtils.handle(e);
            } catch (Throwable rethrown) {
                if (shouldReport) {
                    ActionReporter.report("Activity", "requestPermissions", 10112, scene, 0, reason);
                }
                throw rethrown;
            }
            if (!shouldReport) {
                return;
            }
            invoked = 0;
        }
        ActionReporter.report("Activity", "requestPermissions", 10112, scene, invoked, reason);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Only the first grant result is read; an empty array, as from a cancelled request, or a
        // missing callback produces no callback at all.
        if (grantResults.length > 0) {
            if (mPermissionCallback != null) {
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    mPermissionCallback.onDenied(permissions[0]);
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mPermissionCallback.onGranted();
                }
            }
        }
    }
}
