/*
 * Stand-in for the APM SDK's context holder (com.bytedance.apm, named c_2 as its callers name it; not
 * served by any registry).
 */
package com.bytedance.apm;

import android.app.Application;
import android.content.Context;

public class c_2 {
    private static volatile Context context;

    private c_2() {
    }

    public static Context getContext() {
        return context;
    }

    public static void a(Application application) {
        context = application;
    }
}
