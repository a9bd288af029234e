/*
 * Identifies the device maker from Build.MANUFACTURER, matching names without regard to case.
 */
package com.bytedance.privacy.toolkit.utils;

import android.os.Build;

public class RomUtils {

    // 是否是小米手机
    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(getManufacturer());
    }

    // 是否是华为手机
    public static boolean isHuawei() {
        return "HUAWEI".equalsIgnoreCase(getManufacturer());
    }

    // ROM厂商
    public static String getManufacturer() {
        // A null manufacturer becomes "", so both checks then return false.
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.trim();
    }
}
