/*
 * Runs runtime permission requests through TTDelegateActivity and matches each result to its
 * callback by a string key. request stores the listener under the key and gives the same key to
 * the activity. The result later comes back through handleYes or handleNo with that key, which
 * removes the listener and calls it once. The synchronized map is the state shared by these two
 * sides.
 */
package com.ss.android.downloadlib.utils;

import android.text.TextUtils;

import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.GlobalInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PermissionUtils {

    /**
     * An entry stays here until a result arrives for its key, so a request that is never answered
     * keeps its listener.
     */
    private static Map<String, Listener> sListenerMap = Collections.synchronizedMap(new HashMap<String, Listener>());

    public static boolean hasPermission(String permission) {
        return GlobalInfo.getDownloadPermissionChecker().hasPermission(GlobalInfo.getContext(), permission);
    }

    /**
     * Removing before calling means a second result for the same key finds nothing and returns
     * quietly.
     */
    public static void handleYes(String key) {
        if (TextUtils.isEmpty(key)) return;
        Listener listener = removeListener(key);
        if(listener == null)return;
        listener.onGranted();
    }

    private static Listener removeListener(String key) {
        if (TextUtils.isEmpty(key)) return null;
        return sListenerMap.remove(key);
    }

    private static void addListener(String key, Listener listener) {
        if (TextUtils.isEmpty(key) || listener == null) return;
        sListenerMap.put(key, listener);
    }

    public static void handleNo(String key, String permission) {
        if (TextUtils.isEmpty(key)) return;
        Listener listener = removeListener(key);
        if(listener == null)return;
        listener.onDenied(permission);
    }

    public static void request(String[] permissions, Listener listener) {
        // Null or empty arrays return before any listener is stored or any activity is started.
        if (permissions == null || permissions.length <= 0) return;
        // The key is the current time in milliseconds as a decimal string, and the activity must
        // return exactly this string.
        String key = String.valueOf(System.currentTimeMillis());
        // A null listener is not stored, yet the request below still goes out, and its result then
        // finds no listener.
        addListener(key, listener);
        TTDelegateActivity.requestPermission(key, permissions);
    }

    public interface Listener {
        void onGranted();
        void onDenied(String permission);
    }

}
