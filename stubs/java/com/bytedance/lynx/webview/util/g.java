// Stand-in for the TTWebView engine's log utility (obfuscated name kept, as its callers use it): writes
// to the host log.
package com.bytedance.lynx.webview.util;

import android.util.Log;

public final class g {
    private g() {
    }

    public static void a(String tag, String msg) {
        Log.i(tag, msg);
    }
}
