/*
 * Stand-in for the mediation ad SDK's screen helper (not served by any registry): the screen width in pixels.
 */
package com.bytedance.msdk.api;

import android.content.Context;

public final class UIUtils {
    private UIUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
