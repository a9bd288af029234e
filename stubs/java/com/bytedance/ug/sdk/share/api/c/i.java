// Share SDK stand-in (the UG share core, not served by any registry): the dialog that shares a saved video.
package com.bytedance.ug.sdk.share.api.c;

public interface i {
    void show();

    void dismiss();

    boolean isShowing();
}
