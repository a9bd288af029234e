/*
 * Stand-in for the mediation ad SDK's native (express) ad (not served by any registry; ads are not rebuilt).
 * The stand-in SDK fills no ad unless a test turns its fill on (StandInNativeAd).
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.v2.GMDislikeCallback;

public interface GMNativeAd {
    View getExpressView();

    void setNativeAdListener(GMNativeExpressAdListener listener);

    void render();

    void destroy();

    boolean hasDislike();

    void setDislikeCallback(Activity activity, GMDislikeCallback callback);
}
