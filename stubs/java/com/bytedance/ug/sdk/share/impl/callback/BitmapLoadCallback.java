// Share SDK stand-in (the UG share core, not served by any registry): the callback of a picture load for a channel.
package com.bytedance.ug.sdk.share.impl.callback;

import android.graphics.Bitmap;

public interface BitmapLoadCallback {
    void onSuccess(Bitmap bitmap);

    void onFailed();
}
