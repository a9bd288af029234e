// Share SDK stand-in (the UG share core, not served by any registry): the SDK's log.
package com.bytedance.ug.sdk.share.impl.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "ShareSdk";

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
