// Share SDK stand-in (the UG share core, not served by any registry): whether an app is installed on the device.
package com.bytedance.ug.sdk.share.impl.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bytedance.ug.sdk.share.impl.config.ShareConfigManager;

public class AppUtils {
    public static boolean isAppInstalled(String packageName) {
        Context context = ShareConfigManager.getInstance().getContext();
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
