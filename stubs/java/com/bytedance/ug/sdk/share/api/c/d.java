// Share SDK stand-in (the UG share core, not served by any registry): the dialog that shows a recognised token.
package com.bytedance.ug.sdk.share.api.c;

public interface d {
    void show();

    void dismiss();

    boolean isShowing();
}
