// Share SDK stand-in (the UG share core, not served by any registry): the image-load callback under its readable names.
package com.bytedance.ug.sdk.share.api.callback;

import android.graphics.Bitmap;

public interface ImageLoadCallback {
    void onSuccess(Bitmap bitmap);

    void onFailed();
}
