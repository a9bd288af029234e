/*
 * Stand-in for the mediation ad SDK's native ad loader (not served by any registry; ads are not rebuilt):
 * no ad network answers, so each load ends in the callback's failure with "no fill"; when a test has turned
 * the stand-in's fill on (GMMediationAdSdk.setNativeFill), it answers with as many plain ads as asked for.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

public class GMUnifiedNativeAd {
    private final Context context;
    private final String adUnitId;

    public GMUnifiedNativeAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void loadAd(final GMAdSlotNative slot, final GMNativeAdLoadCallback callback) {
        if (!GMMediationAdSdk.isNativeFill()) {
            GMMediationAdSdk.answerNoFill(callback::onAdLoadedFail);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<GMNativeAd> ads = new ArrayList<>();
                for (int i = 0; i < slot.adCount; i++) {
                    ads.add(new StandInNativeAd(context, adUnitId + " ad " + (i + 1)));
                }
                callback.onAdLoaded(ads);
            }
        });
    }

    public void destroy() {
    }
}
