// Stand-in for the share SDK's log helper (no registry serves it): each line goes to android.util.Log.
package com.bytedance.ug.sdk.share.impl.j;

public final class a {
    private a() {
    }

    public static void a(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
