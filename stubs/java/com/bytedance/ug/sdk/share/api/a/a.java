// Share SDK stand-in (the UG share core, not served by any registry): the image-load callback the SDK hands to the app's image loader.
package com.bytedance.ug.sdk.share.api.a;

import android.graphics.Bitmap;

public interface a {
    void a(Bitmap bitmap);

    void a();
}
