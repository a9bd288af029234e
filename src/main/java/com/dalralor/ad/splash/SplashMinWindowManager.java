package com.dalralor.ad.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;

/**
 * Moves a splash ad's view into a small window in the bottom right corner of the page once the
 * splash ends, and remembers whether that window is showing.
 */
public class SplashMinWindowManager {
    private static final SplashMinWindowManager INSTANCE = new SplashMinWindowManager();
    /**
     * In milliseconds; the callback is also given this duration when the animation starts.
     */
    private static final int ANIMATION_TIME = 300;
    /**
     * The small window is 30% of the ad view's width and height.
     */
    private static final float MIN_WINDOW_SCALE = 0.3f;
    /**
     * In dp; it is multiplied by the display density before use.
     */
    private static final int MIN_WINDOW_MARGIN = 16;

    private boolean minWindowShowing;
    private GMSplashAd splashAd;
    private View adView;

    private SplashMinWindowManager() {
    }

    public static SplashMinWindowManager getInstance() {
        return INSTANCE;
    }

    public void setMinWindowShowing(boolean minWindowShowing) {
        this.minWindowShowing = minWindowShowing;
    }

    public void clear() {
        minWindowShowing = false;
        splashAd = null;
        adView = null;
    }

    /**
     * Moves adView from its parent into decorView at the same place, then scales it down into the
     * bottom right corner of contentView; the callback hears the start with its duration and the
     * end.
     */
    public void startMinWindowAnimation(GMSplashAd splashAd, final View adView, ViewGroup decorView, ViewGroup contentView, final AnimationCallback callback) {
        // If the ad or any view is missing, nothing happens and the previously kept ad stays.
        if (splashAd == null || adView == null || decorView == null || contentView == null) {
            return;
        }
        this.splashAd = splashAd;
        this.adView = adView;
        int[] adLocation = new int[2];
        // Both screen positions are read before the view leaves its parent. Their difference
        // places it in decorView at the same spot.
        adView.getLocationOnScreen(adLocation);
        int[] decorLocation = new int[2];
        decorView.getLocationOnScreen(decorLocation);
        // The size before the move becomes the view's fixed layout size inside decorView.
        int width = adView.getWidth();
        int height = adView.getHeight();
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        decorView.addView(adView, new ViewGroup.LayoutParams(width, height));
        adView.setX(adLocation[0] - decorLocation[0]);
        adView.setY(adLocation[1] - decorLocation[1]);
        // The pivot is the top-left corner, so the x and y targets below are where the scaled
        // window's corner lands.
        adView.setPivotX(0);
        adView.setPivotY(0);
        float margin = MIN_WINDOW_MARGIN * contentView.getResources().getDisplayMetrics().density;
        // Example: a content width of 1080, an ad width of 1000 and a density of 3 give 1080 - 300
        // - 48 = 732.
        float targetX = contentView.getWidth() - width * MIN_WINDOW_SCALE - margin;
        float targetY = contentView.getHeight() - height * MIN_WINDOW_SCALE - margin;
        if (callback != null) {
            callback.onAnimationStart(ANIMATION_TIME);
        }
        adView.animate()
                .scaleX(MIN_WINDOW_SCALE)
                .scaleY(MIN_WINDOW_SCALE)
                .x(targetX)
                .y(targetY)
                .setDuration(ANIMATION_TIME)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (callback != null) {
                            callback.onAnimationEnd();
                        }
                    }
                })
                .start();
    }

    public interface AnimationCallback {
        void onAnimationStart(int animationTime);

        void onAnimationEnd();
    }
}
