/*
 * Callback for one image request: start and progress by tag, plus success, failure or cancellation
 * with the URI, request and whether memory cache served it.
 */
package com.bytedance.lighten.core;

import android.net.Uri;

public interface LoadCallback {
    void onSuccess(Uri uri, ImageRequest2 request, Object extra, String tag, boolean isFromMemoryCache);

    void onFailure(Uri uri, ImageRequest2 request, String str, Throwable throwable, boolean isFromMemoryCache);

    void onCancel(Uri uri, ImageRequest2 request, String tag, boolean isFromMemoryCache);

    void onStart(String tag);

    void onProgress(String tag, String progress, boolean isFromMemoryCache);
}
