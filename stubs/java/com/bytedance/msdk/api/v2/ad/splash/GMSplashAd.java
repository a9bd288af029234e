/*
 * Stand-in for the mediation ad SDK's splash ad (not served by any registry; ads are not rebuilt): no ad
 * network answers, so each load ends in the callback's failure with "no fill"; with no ad loaded, showing
 * puts nothing into the container. When a test has turned the stand-in's fill on
 * (GMMediationAdSdk.setSplashFill), a load succeeds and showing puts a plain ad view into the container: it
 * reports its show, a tap on it skips the ad, and after COUNTDOWN_MS it is dismissed. The load attempts are
 * listed for the host's log.
 */
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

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
    private static final long COUNTDOWN_MS = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;

    public GMSplashAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotSplash slot, PangleNetworkRequestInfo fallback, final GMSplashAdLoadCallback callback) {
        if (GMMediationAdSdk.isSplashFill()) {
            adLoadInfoList.add(adUnitId + ": filled");
            loaded = true;
            handler.post(callback::onSplashAdLoadSuccess);
            return;
        }
        adLoadInfoList.add(adUnitId + ": no fill");
        GMMediationAdSdk.answerNoFill(callback::onSplashAdLoadFail);
    }

    public void showAd(ViewGroup container) {
        if (!loaded) {
            return;
        }
        TextView ad = new TextView(container.getContext());
        ad.setText("Ad \u00b7 tap to skip");
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.LTGRAY);
        ad.setTextColor(Color.BLACK);
        ad.setOnClickListener(view -> end(true));
        container.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        handler.post(() -> {
            if (splashListener != null) {
                splashListener.onAdShow();
            }
        });
        handler.postDelayed(() -> end(false), COUNTDOWN_MS);
    }

    /** The ad's one end: skipped by a tap or dismissed when its countdown is over. */
    private void end(boolean skipped) {
        handler.removeCallbacksAndMessages(null);
        GMSplashAdListener listener = splashListener;
        splashListener = null;
        if (listener != null && skipped) {
            listener.onAdSkip();
        } else if (listener != null) {
            listener.onAdDismiss();
        }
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
