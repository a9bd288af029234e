// Share SDK stand-in (the UG share core, not served by any registry): the progress view under its readable names.
package com.bytedance.ug.sdk.share.api.ui;

public interface IShareProgressView {
    void show();

    void dismiss();

    boolean isShowing();
}
