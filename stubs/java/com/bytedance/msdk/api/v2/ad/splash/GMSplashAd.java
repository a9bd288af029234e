/*
 * Stand-in for the mediation ad SDK's splash ad (not served by any registry; ads are not rebuilt): no ad
 * network answers, so each load ends in the callback's failure with "no fill"; with no ad loaded, showing
 * puts nothing into the container. The load attempts are listed for the host's log.
 */
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.v2.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

import java.util.ArrayList;
import java.util.List;

public class GMSplashAd {
    private final String adUnitId;
    private final List<String> adLoadInfoList = new ArrayList<>();
    private GMSplashAdListener splashListener;
    private GMSplashMinWindowListener minWindowListener;

    public GMSplashAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotSplash slot, PangleNetworkRequestInfo fallback, final GMSplashAdLoadCallback callback) {
        adLoadInfoList.add(adUnitId + ": no fill");
        GMMediationAdSdk.answerNoFill(callback::onSplashAdLoadFail);
    }

    public void showAd(ViewGroup container) {
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.splashListener = listener;
    }

    public void setMinWindowListener(GMSplashMinWindowListener listener) {
        this.minWindowListener = listener;
    }

    public String getAdNetworkPlatformId() {
        return null;
    }

    public String getAdNetworkRitId() {
        return null;
    }

    public String getPreEcpm() {
        return null;
    }

    public List<String> getAdLoadInfoList() {
        return adLoadInfoList;
    }

    /** No ad was shown, so there is no network to name. */
    public GMAdEcpmInfo getShowEcpm() {
        return null;
    }

    public void showSplashClickEyeView(ViewGroup container) {
    }

    public void splashMinWindowAnimationFinish() {
    }

    public void destroy() {
        splashListener = null;
        minWindowListener = null;
    }
}
