/*
 * Stand-in for the mediation ad SDK's fallback network request info (not served by any registry): the app
 * and ad unit ids the host names.
 */
package com.bytedance.msdk.adapter.pangle;

public class PangleNetworkRequestInfo {
    public final String appId;
    public final String adUnitId;

    public PangleNetworkRequestInfo(String appId, String adUnitId) {
        this.appId = appId;
        this.adUnitId = adUnitId;
    }
}
