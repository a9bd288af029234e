/*
 * Stand-in for the mediation ad SDK's shown-ad network info (not served by any registry; ads are not rebuilt).
 */
package com.bytedance.msdk.api.v2;

public class GMAdEcpmInfo {
    private final String adNetworkPlatformName;

    public GMAdEcpmInfo(String adNetworkPlatformName) {
        this.adNetworkPlatformName = adNetworkPlatformName;
    }

    public String getAdNetworkPlatformName() {
        return adNetworkPlatformName;
    }
}
