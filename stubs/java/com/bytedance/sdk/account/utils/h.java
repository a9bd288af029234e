/*
 * Stand-in for the account SDK's URL builder (com.bytedance.sdk.account.utils.h, named as its callers
 * name it; not served by any registry): adds query parameters to a URL.
 */
package com.bytedance.sdk.account.utils;

import android.net.Uri;

public class h {
    private final StringBuilder url;

    public h(String url) {
        this.url = new StringBuilder(url == null ? "" : url);
    }

    public h a(String key, String value) {
        url.append(url.indexOf("?") < 0 ? '?' : '&').append(Uri.encode(key)).append('=').append(Uri.encode(value == null ? "" : value));
        return this;
    }

    public h a(String key, int value) {
        return a(key, String.valueOf(value));
    }

    public String a() {
        return url.toString();
    }

    @Override
    public String toString() {
        return a();
    }
}
