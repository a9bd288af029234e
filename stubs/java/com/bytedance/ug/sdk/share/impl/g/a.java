// Share SDK stand-in (the UG share core, not served by any registry): the clipboard helper (a() the instance, a(context, label, text) puts the text on the clipboard).
package com.bytedance.ug.sdk.share.impl.g;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class a {
    public static a a() {
        return new a();
    }

    public void a(Context context, String label, String text) {
        if (context == null || text == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }
}
