// Share SDK stand-in (the UG share core, not served by any registry): the callback of a video downloaded to a file for a channel.
package com.bytedance.ug.sdk.share.impl.callback;

public interface VideoDownloadCallback {
    void onSuccess(String videoPath);

    void onFailed();
}
