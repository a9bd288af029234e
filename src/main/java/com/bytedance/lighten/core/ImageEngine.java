/*
 * Engine contract: exposes a cache, builds requests from a URL, Uri or resource id, and accepts a
 * config.
 */
package com.bytedance.lighten.core;

import android.net.Uri;

public interface ImageEngine extends ImageOperator {

    ImageCache getCache();

    RequestBuilder load(String url);

    RequestBuilder load(Uri uri);

    RequestBuilder load(int resId);

    void init(LightenConfig config);
}
