/*
 * Reads and writes strings in the host app's default SharedPreferences, using the application
 * context stored in CJPayHostInfo; until that context is set, reads return the caller's default
 * and writes are dropped.
 */
package com.android.ttcjpaysdk.base.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.android.ttcjpaysdk.base.CJPayHostInfo;

public class PreferenceUtils {

    public static String getPreferenceString(String key, String defaultValue) {
        Context applicationContext = CJPayHostInfo.applicationContext;
        if (applicationContext == null) {
            return defaultValue;
        }

        return PreferenceManager.getDefaultSharedPreferences(applicationContext).getString(key, defaultValue);
    }

    public static void putPreferenceString(String key, String value) {
        Context applicationContext = CJPayHostInfo.applicationContext;
        if (applicationContext == null) {
            return;
        }

        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following getPreferenceString already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(applicationContext).edit().putString(key, value).apply();
    }
}
