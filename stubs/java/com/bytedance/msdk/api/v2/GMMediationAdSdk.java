/*
 * Stand-in for the mediation ad SDK's entry (not served by any registry; an ad service is not rebuilt):
 * initialize keeps the configuration, after which the configuration counts as loaded; no ad network is
 * reached, so every ad load answers "no fill" through the caller's own failure callback, on the main thread.
 * Only a test's own call (setNativeFill, setSplashFill) makes native or splash loads answer with plain filled ads instead.
 */
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;

public final class GMMediationAdSdk {
    private static volatile GMAdConfig config;
    private static volatile boolean nativeFill;
    private static volatile boolean splashFill;

    private GMMediationAdSdk() {
    }

    public static void initialize(Context context, GMAdConfig adConfig) {
        config = adConfig;
    }

    public static GMAdConfig getConfig() {
        return config;
    }

    /**
     * True as soon as initialize has run; in the real SDK it turns true only once the
     * configuration has been fetched.
     */
    public static boolean configLoadSuccess() {
        return config != null;
    }

    /** A test's own call: native loads answer with filled ads (true) or "no fill" (false, the default). */
    public static void setNativeFill(boolean fill) {
        nativeFill = fill;
    }

    public static boolean isNativeFill() {
        return nativeFill;
    }

    /** A test's own call: splash loads answer with a plain filled ad (true) or "no fill" (false, the default). */
    public static void setSplashFill(boolean fill) {
        splashFill = fill;
    }

    public static boolean isSplashFill() {
        return splashFill;
    }

    /** The stand-in reads no device data, so it asks for no permission. */
    public static void requestPermissionIfNecessary(Context context) {
    }

    /** Runs the caller's failure callback with the no-fill error on the main thread. */
    public static void answerNoFill(final NoFillReceiver receiver) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                receiver.onNoFill(new AdError(AdError.NO_FILL, "no ad fill"));
            }
        });
    }

    public interface NoFillReceiver {
        void onNoFill(AdError error);
    }
}
