/*
 * Stand-in for the mediation ad SDK's splash mini-window listener (not served by any registry).
 */
package com.bytedance.msdk.api.v2.ad.splash;

public interface GMSplashMinWindowListener {
    void onMinWindowStart();

    void onMinWindowPlayFinish();
}
