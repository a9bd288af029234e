// Share SDK stand-in (the UG share core, not served by any registry): the callback of a picture saved to a file for a channel.
package com.bytedance.ug.sdk.share.impl.callback;

public interface ImagePathCallback {
    void onSuccess(String imagePath);

    void onFailed();
}
