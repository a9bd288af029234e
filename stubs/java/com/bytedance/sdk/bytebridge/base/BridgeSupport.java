// Replacement for the JS bridge SDK's BridgeSupport (outside code, no registry serves it): holds the
// bridge's settings.
package com.bytedance.sdk.bytebridge.base;

import com.bytedance.sdk.bytebridge.base.model.BridgeConfig;

public final class BridgeSupport {
    private static volatile BridgeConfig config = new BridgeConfig(false, false);

    private BridgeSupport() {
    }

    public static BridgeConfig getConfig() {
        return config;
    }

    public static void setConfig(BridgeConfig bridgeConfig) {
        config = bridgeConfig;
    }
}
