/*
 * Stand-in for the mediation ad SDK's native ad loader (not served by any registry; ads are not rebuilt):
 * no ad network answers, so each load ends in the callback's failure with "no fill".
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

public class GMUnifiedNativeAd {
    private final String adUnitId;

    public GMUnifiedNativeAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotNative slot, final GMNativeAdLoadCallback callback) {
        GMMediationAdSdk.answerNoFill(callback::onAdLoadedFail);
    }

    public void destroy() {
    }
}
