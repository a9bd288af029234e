// Share SDK stand-in (the UG share core, not served by any registry): the token share dialog.
package com.bytedance.ug.sdk.share.api.c;

public interface f {
    void show();

    void dismiss();

    boolean isShowing();
}
