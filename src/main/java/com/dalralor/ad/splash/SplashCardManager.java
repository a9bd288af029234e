package com.dalralor.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;

import java.lang.ref.WeakReference;

/**
 * Keeps what the splash card needs once a splash ad is on screen: the activity, the ad, its
 * container and the listener told about the card.
 */
public class SplashCardManager {
    /**
     * One shared instance, so each new splash overwrites what the previous one left.
     */
    private static final SplashCardManager INSTANCE = new SplashCardManager();

    /**
     * The activity and container are held weakly so they can be collected once the splash page is
     * gone. The ad and listener stay strongly held until the next init.
     */
    private WeakReference<Activity> activityRef;
    private GMSplashAd splashAd;
    private WeakReference<ViewGroup> containerRef;
    private SplashCardListener listener;

    private SplashCardManager() {
    }

    public static SplashCardManager getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces all four fields at once.
     */
    public void initSplashCard(Activity activity, GMSplashAd splashAd, ViewGroup container, SplashCardListener listener) {
        this.activityRef = new WeakReference<>(activity);
        this.splashAd = splashAd;
        this.containerRef = new WeakReference<>(container);
        this.listener = listener;
    }

    public interface SplashCardListener {
        void onSplashCardStart();

        void onSplashCardClose();

        void onSplashCardClick();

        void onSplashClickEyeClick();
    }
}
