// Share SDK stand-in (the UG share core, not served by any registry): the download progress dialog.
package com.bytedance.ug.sdk.share.api.c;

public interface b {
    void show();

    void dismiss();

    boolean isShowing();
}
