// Share SDK stand-in (the UG share core, not served by any registry): the permission request callback (denied with the permission, or granted).
package com.bytedance.ug.sdk.share.api.a;

public interface h {
    void a(String deniedPermission);

    void a();
}
