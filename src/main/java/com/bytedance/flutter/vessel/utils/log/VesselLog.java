package com.bytedance.flutter.vessel.utils.log;

import android.util.Log;

/**
 * The vessel's log: lines go to the system log while the log is open (debug builds).
 */
public final class VesselLog {
    /**
     * Volatile, so a change from any thread is seen by the next log call. Lines are not logged
     * until openLog(true) is called.
     */
    private static volatile boolean sOpen;

    private VesselLog() {
    }

    public static void openLog(boolean open) {
        sOpen = open;
    }

    public static void d(String tag, String message) {
        if (sOpen) {
            Log.d(tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (sOpen) {
            Log.e(tag, message);
        }
    }
}
