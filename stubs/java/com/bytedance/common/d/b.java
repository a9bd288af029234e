/*
 * Stand-in for the common SDK's user-agent helper (com.bytedance.common.d.b, named as its callers name
 * it; not served by any registry): the system WebView's default user agent.
 */
package com.bytedance.common.d;

import android.content.Context;
import android.webkit.WebSettings;

public final class b {
    private b() {
    }

    /** The default user agent of the system WebView, or null without a context or when it can't be read. */
    public static String a(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
