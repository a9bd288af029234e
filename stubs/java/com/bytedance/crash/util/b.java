/*
 * Stand-in for the crash SDK's process helper (com.bytedance.crash.util.b, named as its callers name
 * it; not served by any registry): b(context) tells whether this is the app's main process.
 */
package com.bytedance.crash.util;

import android.content.Context;

import com.ss.android.common.util.ToolUtils;

public class b {
    private b() {
    }

    public static boolean b(Context context) {
        return ToolUtils.isMainProcess(context);
    }
}
