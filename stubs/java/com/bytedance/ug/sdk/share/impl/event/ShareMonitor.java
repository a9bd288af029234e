// Share SDK stand-in (the UG share core, not served by any registry): the click timing monitor: the duration goes to the SDK log.
package com.bytedance.ug.sdk.share.impl.event;

import android.util.Log;

public class ShareMonitor {
    public static long panelClickTime;

    public static void reportClickDuration(int status, long duration) {
        Log.d("ShareMonitor", "click status " + status + " after " + duration + " ms");
    }
}
