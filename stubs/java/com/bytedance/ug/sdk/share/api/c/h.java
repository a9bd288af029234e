// Share SDK stand-in (the UG share core, not served by any registry): the guide dialog after a video is saved.
package com.bytedance.ug.sdk.share.api.c;

public interface h {
    void show();

    void dismiss();

    boolean isShowing();
}
