/*
 * Stand-in for the utility SDK's clipboard helper (com.bytedance.common.utility.a.a, named as its
 * callers name it; not served by any registry): puts text on the system clipboard.
 */
package com.bytedance.common.utility.a;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public final class a {
    private a() {
    }

    /** Puts the text on the clipboard under the label. */
    public static void a(Context context, CharSequence label, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }
}
