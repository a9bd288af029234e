// Replacement for the JS bridge SDK's initializer (com.bytedance.sdk.bytebridge.base.d, named d_2 as its
// callers name it; outside code, no registry serves it).
package com.bytedance.sdk.bytebridge.base;

import java.util.ArrayList;
import java.util.List;

public final class d_2 {
    private d_2() {
    }

    /** Takes the provider's settings and registers its modules for every page. */
    public static void a(c_2 provider) {
        BridgeSupport.setConfig(provider.a());
        provider.c();
    }

    /** The Flutter packages whose pages may call the bridge. */
    public static void a(List<String> packageNames) {
        BridgeSupport.setTrustedPackages(new ArrayList<>(packageNames));
    }
}
