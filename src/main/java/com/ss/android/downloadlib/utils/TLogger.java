/*
 * Forwards debug, error and verbose messages, each with an optional JSONObject, to the
 * DownloadTLogger held by GlobalInfo. Shorter overloads fill in the default tag and a null object,
 * and every call ends in one of the three-argument methods. These map the level to Log.DEBUG,
 * Log.ERROR or Log.VERBOSE. When no logger is registered, the message is dropped without error.
 */
package com.ss.android.downloadlib.utils;

import android.util.Log;

import com.ss.android.download.api.config.DownloadTLogger;
import com.ss.android.downloadlib.addownload.GlobalInfo;

import org.json.JSONObject;

public class TLogger {

    /**
     * Tag used by every overload that is not given one.
     */
    private static String TAG = "TTDownloaderLogger";

    public static void d(String msg) {
        d(TAG, msg, null);
    }

    public static void e(String msg) {
        e(TAG, msg, null);
    }

    public static void v(String msg) {
        v(TAG, msg, null);
    }

    public static void d(String tag, String msg) {
        d(tag, msg, null);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static void v(String tag, String msg) {
        v(tag, msg, null);
    }

    /**
     * With a string second argument the (tag, msg) overload is chosen instead, and a bare null
     * second argument is ambiguous and must be cast to pick one.
     */
    public static void d(String msg, JSONObject object) {
        d(TAG, msg, object);
    }

    public static void e(String msg, JSONObject object) {
        e(TAG, msg, object);
    }

    public static void v(String msg, JSONObject object) {
        v(TAG, msg, object);
    }

    public static void d(String tag, String msg, JSONObject object) {
        // The logger is looked up on each call, so one registered later takes effect from the next
        // message.
        DownloadTLogger logger = GlobalInfo.getDownloadTLogger();
        if (logger != null)
            logger.log(Log.DEBUG, tag, msg, object);
    }

    public static void e(String tag, String msg, JSONObject object) {
        DownloadTLogger logger = GlobalInfo.getDownloadTLogger();
        if (logger != null)
            logger.log(Log.ERROR, tag, msg, object);
    }

    public static void v(String tag, String msg, JSONObject object) {
        DownloadTLogger logger = GlobalInfo.getDownloadTLogger();
        if (logger != null) {
            logger.log(Log.VERBOSE, tag, msg, object);
        }
    }

}
