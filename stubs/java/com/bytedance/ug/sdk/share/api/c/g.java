// Share SDK stand-in (the UG share core, not served by any registry): the token share dialog of the system-share variant.
package com.bytedance.ug.sdk.share.api.c;

public interface g {
    void show();

    void dismiss();

    boolean isShowing();
}
