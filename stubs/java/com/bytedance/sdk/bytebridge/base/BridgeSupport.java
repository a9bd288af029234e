// Replacement for the JS bridge SDK's BridgeSupport (outside code, no registry serves it): holds the
// bridge's settings and the Flutter packages it trusts.
package com.bytedance.sdk.bytebridge.base;

import com.bytedance.sdk.bytebridge.base.model.BridgeConfig;

import java.util.Collections;
import java.util.List;

public final class BridgeSupport {
    private static volatile BridgeConfig config = new BridgeConfig(false, false);
    private static volatile List<String> trustedPackages = Collections.emptyList();

    private BridgeSupport() {
    }

    public static BridgeConfig getConfig() {
        return config;
    }

    public static void setConfig(BridgeConfig bridgeConfig) {
        config = bridgeConfig;
    }

    public static List<String> getTrustedPackages() {
        return trustedPackages;
    }

    public static void setTrustedPackages(List<String> packageNames) {
        trustedPackages = packageNames;
    }
}
