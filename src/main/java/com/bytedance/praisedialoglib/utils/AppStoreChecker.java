/*
 * Reports whether one specific app-store package is installed at version code 5020 or later. A
 * null context, a missing package or any exception from the lookup gives false.
 */
package com.bytedance.praisedialoglib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class AppStoreChecker {
    private static final int MIN_AVAILABLE_BBK_VERSIONCODE = 5020;

    public static boolean isBbkAppStoreAvailable(Context context) {
        if (context == null) {
            return false;
        }
        PackageManager manager = context.getPackageManager();
        try {
            // Flag 0 asks for no extra package data. A package that is not installed makes this
            // throw, and the empty catch below turns that into false.
            PackageInfo info = manager.getPackageInfo("com.bbk.appstore", 0);
            int versionCode = info.versionCode;
            String versionName = info.versionName;
            int onlineCode = 0;
            // getLongVersionCode exists only from API 28. On older systems onlineCode stays 0, so
            // only versionCode can pass the check.
            if (Build.VERSION.SDK_INT >= 28) {
                onlineCode = (int) info.getLongVersionCode();
            }
            if (versionCode >= MIN_AVAILABLE_BBK_VERSIONCODE || onlineCode >= MIN_AVAILABLE_BBK_VERSIONCODE) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
