// Share SDK stand-in (the UG share core, not served by any registry): the clipboard: puts a text on it, reads the text a token may sit in.
package com.bytedance.ug.sdk.share.api.b;

import android.content.Context;

public interface c {
    void a(Context context, String text);

    String a(Context context);
}
