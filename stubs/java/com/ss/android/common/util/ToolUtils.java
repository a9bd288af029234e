/*
 * Stand-in for the common SDK's process helper (not served by any registry): the main process is the
 * one named after the package.
 */
package com.ss.android.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class ToolUtils {
    private ToolUtils() {
    }

    public static String getCurProcessName(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            return android.app.Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static boolean isMainProcess(Context context) {
        String name = getCurProcessName(context);
        return name == null || name.equals(context.getPackageName());
    }

    /** Whether some installed app handles the intent. */
    public static boolean isInstalledApp(Context context, android.content.Intent intent) {
        return context != null && intent != null && !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
