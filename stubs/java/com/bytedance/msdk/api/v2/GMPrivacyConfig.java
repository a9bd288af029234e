/*
 * Stand-in for the mediation ad SDK's privacy answers (not served by any registry; ads are not rebuilt):
 * the host overrides what it allows; by default nothing is allowed and personal ads are limited.
 */
package com.bytedance.msdk.api.v2;

public class GMPrivacyConfig {
    public boolean isLimitPersonalAds() {
        return true;
    }

    public boolean isCanUseLocation() {
        return false;
    }

    public boolean isCanUsePhoneState() {
        return false;
    }

    public boolean isCanUseWriteExternal() {
        return false;
    }

    public boolean appList() {
        return false;
    }

    public boolean isCanUseWifiState() {
        return false;
    }
}
