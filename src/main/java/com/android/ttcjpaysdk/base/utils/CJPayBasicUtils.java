package com.android.ttcjpaysdk.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.TypedValue;

import com.android.ttcjpaysdk.base.CJPayHostInfo;

/**
 * Small helpers of the pay SDK: the host app's version, dp to pixel conversion and the screen's size.
 */
public class CJPayBasicUtils {

    /**
     * The host app's version code; 0 when there is no context or the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionCode is deprecated from API 28 but still returns the version code's low 32
            // bits.
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The pay SDK is built into the app, so its version code is the app's.
     */
    public static String getSdkVersionCode() {
        // Reads the process-wide application context, so this is "0" until the host sets it.
        return String.valueOf(getVersionCode(CJPayHostInfo.applicationContext));
    }

    public static float dipToPx(Context context, float dip) {
        if (context == null) {
            // Without a context the value comes back unscaled, as if the density were 1.
            return dip;
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    public static int dipToPX(Context context, float dip) {
        // Adding 0.5 before truncating rounds half up for positive values. For example, 3 dp at
        // density 2.75 is 8.25 px, which becomes 8.
        return (int) (dipToPx(context, dip) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            // Returns 0 without a context, so callers must not divide by it.
            return 0;
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
