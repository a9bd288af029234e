/*
 * Static holder for the application Context; getContext returns null until init has run.
 */
package com.bytedance.lighten.core;

import android.content.Context;

public class ContextHolder {

    private static Context context;

    public static Context getContext() {

        return context;
    }

    public static void init(Context context) {
        // Stores getApplicationContext() instead of the argument, so passing an Activity does not
        // keep that Activity alive.
        ContextHolder.context = context.getApplicationContext();
    }
}
