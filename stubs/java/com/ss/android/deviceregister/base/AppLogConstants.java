/*
 * Stand-in for the device registration SDK's constants (not served by any registry): the name of the
 * SharedPreferences file the event log (AppLog) keeps the device ids in.
 */
package com.ss.android.deviceregister.base;

public class AppLogConstants {
    private AppLogConstants() {
    }

    public static String getSPName() {
        return "applog_stats";
    }
}
