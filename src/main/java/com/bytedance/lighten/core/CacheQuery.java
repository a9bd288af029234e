/*
 * Tells whether a URL string is already held in the Lighten image cache.
 */
package com.bytedance.lighten.core;

import android.net.Uri;
import android.text.TextUtils;

public class CacheQuery {

    public static boolean isCachedUrl(String url) {
        // Null or empty URLs answer false before any Uri parsing or cache lookup.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return Lighten.getCache().contains(Uri.parse(url));
    }
}
