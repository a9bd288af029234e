// Replacement for the JS bridge SDK's configuration provider (com.bytedance.sdk.bytebridge.base.c, named c_2
// as its callers name it; outside code, no registry serves it): the host's bridge settings and the modules
// it registers for every page; d_2.a(provider) applies both.
package com.bytedance.sdk.bytebridge.base;

import com.bytedance.sdk.bytebridge.base.model.BridgeConfig;

public abstract class c_2 {
    /** The bridge's settings. */
    public abstract BridgeConfig a();

    /** Registers the modules every page may call. */
    public abstract void c();
}
