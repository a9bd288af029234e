/*
 * Stand-in for the settings framework's context holder (not served by any registry): the
 * application context, as the last settings config gave it, else the running application;
 * b() is the same under the short name some callers use.
 */
package com.bytedance.news.common.settings.internal;

import android.content.Context;

public class b {
    private static volatile Context context;

    public static void setContext(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            try {
                Object application = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (application != null) {
                    context = (Context) application;
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no application context for settings", e);
            }
        }
        return context;
    }

    public static Context b() {
        return getContext();
    }
}
