// Share SDK stand-in (the UG share core, not served by any registry): the image loader.
package com.bytedance.ug.sdk.share.api.b;

public interface f {
    void a(String url, com.bytedance.ug.sdk.share.api.a.a callback);
}
