// Share SDK stand-in (the UG share core, not served by any registry): the executor the SDK runs its background work on.
package com.bytedance.ug.sdk.share.api.b;

public interface b {
    void a(Runnable runnable);
}
