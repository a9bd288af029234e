/*
 * Stand-in for the settings framework's access to the monitor's assertion service (not served by
 * any registry): its reports of states that should never be reached go to android.util.Log.
 */
package com.bytedance.news.common.settings.internal;

import android.util.Log;

import com.bytedance.services.apm.api.IEnsure;

public class IEnsureWrapper implements IEnsure {
    private static final String TAG = "SettingsEnsure";
    private static final IEnsureWrapper INSTANCE = new IEnsureWrapper();

    public static IEnsure getInstance() {
        return INSTANCE;
    }

    @Override
    public void ensureNotReachHere(String message) {
        Log.w(TAG, message);
    }

    @Override
    public void ensureNotReachHere(Throwable throwable, String message) {
        Log.w(TAG, message, throwable);
    }
}
