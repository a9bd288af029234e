/*
 * Loads a mediated splash ad, shows it inside the activity's splash container, and ends the splash
 * through the caller's skipAction when the ad finishes, fails or times out, or when the screen
 * returns after being stopped. startSplash must run first: it finds the container, picks the ad
 * unit id, creates the GMSplashAd and starts the load. On success, the load callback shows the ad
 * and attaches the card listener, the min-window controller and a SplashAdCallbacks listener,
 * which reaches back only through weakly held actions. Every method first asks PatchProxy whether
 * a redirect takes the call, and skips its body if so.
 */
package com.dalralor.entrance.splash;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashMinWindowListener;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.ss.android.agilelogger.ALog;
import com.dalralor.ad.init.PersonalAdSetting;
import com.dalralor.ad.report.SplashAdReporter;
import com.dalralor.ad.splash.SplashCardManager;
import com.dalralor.ad.splash.SplashMinWindowManager;
import com.dalralor.entrance.R;
import com.dalralor.entrance.util.ScreenUtils;
import com.dalralor.foundation.BaseApplication;
import com.dalralor.foundation.utils.ToastUtils2;

import io.reactivex.functions.Action;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

/**
 * Observes the host activity's lifecycle from construction on: stop and resume together decide
 * whether to end the splash, and destroy clears the container.
 */
public class SplashAdViewHolder implements LifecycleObserver {

    /**
     * The redirect consulted by every PatchProxy.proxy guard in this class; each nested class and
     * anonymous callback declares its own.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * The ad unit id given to GMSplashAd; resolveRitId may replace it from app settings or the
     * intent before the ad is created.
     */
    private String ritId;
    private String defaultRitId;
    private FrameLayout container;
    private GMSplashAd splashAd;
    /**
     * Set only by setupMinWindow, after a load succeeds and the container has a child.
     */
    private MinWindowController minWindowListener;
    /**
     * Held as fields so that the weak references inside SplashAdCallbacks stay reachable while
     * this holder is; without these strong references the callbacks could find them cleared and
     * neither show nor finish.
     */
    private Action hideAction;
    private Action showAction;
    /**
     * Run by finishSplash to leave the splash, so it must be set before any path that ends the
     * splash; anything it throws is logged, not rethrown.
     */
    public Action skipAction;
    private AppCompatActivity activity;
    /**
     * Set on ON_STOP and never reset, so once the activity has stopped, every later qualifying
     * resume ends the splash.
     */
    private boolean stopped;

    public SplashAdViewHolder(AppCompatActivity activity) {
        ritId = "YOUR_SPLASH_RIT_ID";
        defaultRitId = "YOUR_SPLASH_RIT_ID";
        hideAction = () -> {finishSplash();};
        showAction = () -> {showContainer();};
        this.activity = activity;
        // Registering here makes the lifecycle-annotated methods below fire without any further
        // call from the activity.
        activity.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        stopped = true;
    }

    private void showContainer() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 4287).isSupported) {
            return;
        } else {
            // Makes the container opaque; reached from the ad's onAdShow through showAction, while
            // finishSplash drops the alpha to zero.
            container.setAlpha(1.0F);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 4294).isSupported) {
            // Drops any ad views still in the container when the activity is destroyed.
            container.removeAllViews();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 4291).isSupported)
            return;

        // Example: the activity is stopped while the ad is on screen, which sets stopped, and
        // later resumes; the resume then ends the splash instead of showing the ad again, unless
        // PrivacyManager reports its state as unset.
        if (stopped && !PrivacyManager.INSTANCE.isPrivacyUnset()) {
            finishSplash();
        }
    }

    private void resolveRitId() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 4292).isSupported) {
            Intent intent = this.activity.getIntent();
            if (intent != null) {
                // The default id is applied first so that a non-empty "splash_rit" extra, checked
                // next, wins; with both present the extra's value is used. With no intent the id
                // stays as constructed.
                if (BaseApplication.requireInstance().getAppHelper().useDefaultSplashRit()) {
                    this.ritId = this.defaultRitId;
                }

                String primaryRitId = intent.getStringExtra("splash_rit");
                if (!TextUtils.isEmpty(primaryRitId)) {
                    this.ritId = primaryRitId;
                }

            }
        }
    }

    private void finishSplash() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 4295).isSupported) {
            return;
        } else {
            // Hides and empties the container before running skipAction, so no ad view stays
            // visible during the hand-off; a null container, before startSplash, is skipped.
            FrameLayout containerView = this.container;
            if (containerView != null) {
                containerView.setAlpha(0.0F);
                containerView.removeAllViews();
            }

            try {
                this.skipAction.run();
            } catch (Throwable throwable) {
                ALog.e("SplashActivity", throwable);
            }

        }
    }

    private void loadSplashAd() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 4285).isSupported) {
            return;
        } else {
            int widthPixels = ScreenUtils.getScreenWidth(this.activity);
            int heightPixels = ScreenUtils.getScreenHeight(this.activity);
            // The slot asks for an image the size of the whole screen, with preload and mute
            // enabled and a timeout of 3500 passed to the SDK.
            GMAdSlotSplash adSlot = (new GMAdSlotSplash.Builder()).setImageAdSize(widthPixels, heightPixels).setSplashPreLoad(true).setMuted(true).setTimeOut(3500).build();
            PangleNetworkRequestInfo loadInfo = new PangleNetworkRequestInfo("YOUR_PANGLE_APP_ID", "YOUR_PANGLE_SPLASH_RIT_ID");
            // Built now but attached only after a successful load, inside onSplashAdLoadSuccess.
            GMSplashAdListener splashAdCallbacks = new SplashAdCallbacks(this.hideAction, this.showAction);
            // The load result arrives through this callback; a timeout, a failure, or a missing ad
            // or container each end the splash.
            this.splashAd.loadAd(adSlot, loadInfo, new GMSplashAdLoadCallback() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onAdLoadTimeout() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 4272).isSupported) {
                        SplashAdViewHolder.reportEvent("开屏广告加载超时");
                        SplashAdViewHolder.this.finishSplash();
                    }
                }

                @Override
                public void onSplashAdLoadSuccess() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 4274).isSupported) {
                        // If the ad or the container is gone by the time the load succeeds, there
                        // is nothing to show, and the splash ends at once.
                        if (SplashAdViewHolder.this.splashAd != null && SplashAdViewHolder.this.container != null) {
                            if (SplashAdViewHolder.this.container != null) {
                                SplashAdViewHolder.this.container.setVisibility(View.VISIBLE);
                            }

                            // Apart from logging, this card listener acts only on close, which
                            // ends the splash.
                            SplashCardManager.getInstance().initSplashCard(SplashAdViewHolder.this.activity, SplashAdViewHolder.this.splashAd, SplashAdViewHolder.this.container, new SplashCardManager.SplashCardListener() {
                                public static ChangeQuickRedirect quickRedirect;

                                @Override
                                public void onSplashCardStart() {
                                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 4271).isSupported) {
                                        ALog.d("SplashActivity", "onSplashCardStart");
                                    }
                                }

                                @Override
                                public void onSplashCardClose() {
                                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 4268).isSupported) {
                                        ALog.d("SplashActivity", "onSplashCardClose");
                                        SplashAdViewHolder.this.finishSplash();
                                    }
                                }

                                @Override
                                public void onSplashCardClick() {
                                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 4269).isSupported) {
                                        ALog.d("SplashActivity", "onSplashCardClick");
                                    }
                                }

                                @Override
                                public void onSplashClickEyeClick() {
                                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 4270).isSupported) {
                                        ALog.d("SplashActivity", "onSplashClickEyeClick");
                                    }
                                }
                            });
                            // showAd runs before setupMinWindow because that method takes the
                            // container's first child as the ad view and does nothing while the
                            // container is empty.
                            SplashAdViewHolder.this.splashAd.showAd(SplashAdViewHolder.this.container);
                            SplashAdViewHolder.this.setupMinWindow(SplashAdViewHolder.this.splashAd, SplashAdViewHolder.this.container);
                            // Attached after showing; it maps dismiss, skip and show failure to
                            // hideAction, and show to showAction.
                            SplashAdViewHolder.this.splashAd.setAdSplashListener(splashAdCallbacks);
                            ALog.d("SplashActivity", "adNetworkPlatformId: " + SplashAdViewHolder.this.splashAd.getAdNetworkPlatformId() + "   adNetworkRitId：" + SplashAdViewHolder.this.splashAd.getAdNetworkRitId() + "   preEcpm: " + SplashAdViewHolder.this.splashAd.getPreEcpm());
                            ALog.d("SplashActivity", "ad load infos: " + SplashAdViewHolder.this.splashAd.getAdLoadInfoList());
                        } else {
                            SplashAdViewHolder.this.finishSplash();
                        }
                    }
                }

                @Override
                public void onSplashAdLoadFail(AdError adError) {
                    if (!PatchProxy.proxy(new Object[]{adError}, this, quickRedirect, false, 4273).isSupported) {
                        ALog.d("SplashActivity", adError.toString());
                        SplashAdViewHolder.reportEvent(adError.toString());
                        SplashAdViewHolder.this.finishSplash();
                    }
                }
            });
            // Reported right after loadAd returns; the load callbacks above may fire later.
            reportEvent("开始加载广告");
        }
    }

    // Shows the message as a toast when the app helper allows it.
    private static void reportEvent(String msg) {
        // Static method, so the guard passes no instance and marks the call as static.
        if (PatchProxy.proxy(new Object[]{msg}, null, quickRedirect, true, 4296).isSupported) {
            return;
        } else {
            // Null or empty messages are dropped; others are shown only while the app helper's
            // isNightMode() returns true.
            if (msg != null && !msg.isEmpty() && BaseApplication.requireInstance().getAppHelper().isNightMode()) {
                ToastUtils2.showToast(msg);
            }

        }
    }

    private void setupMinWindow(GMSplashAd splashAd, ViewGroup container) {
        if (!PatchProxy.proxy(new Object[]{splashAd, container}, this, quickRedirect, false, 4289).isSupported) {
            if (splashAd != null) {
                if (container != null) {
                    // Index 0 is taken as the ad view the min-window animation will move; the
                    // controller is created with min-window disabled, so its start callback ends
                    // the splash.
                    if (container.getChildCount() > 0) {
                        splashAd.setMinWindowListener(this.minWindowListener = new MinWindowController(this.activity, splashAd, container.getChildAt(0), false));
                    }

                }
            }
        }
    }

    public void startSplash() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 4293).isSupported) {
            // The container must be found before the load, because the load callback and
            // finishSplash both work on it.
            this.container = (FrameLayout) this.activity.findViewById(R.id.splash_container);
            this.resolveRitId();
            // resolveRitId runs first, so the ad is created with the final id.
            this.splashAd = new GMSplashAd(this.activity, this.ritId);
            // The permission request happens only when personalised ads are enabled, and before
            // the load starts.
            if (PersonalAdSetting.INSTANCE.isPersonalAdEnabled()) {
                GMMediationAdSdk.requestPermissionIfNecessary(this.activity);
            }

            this.loadSplashAd();
        }
    }

    /**
     * Static and given the holder's actions only through weak references, so a pending SDK
     * callback does not keep the holder or its activity reachable.
     */
    public static class SplashAdCallbacks implements com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener {
        public static ChangeQuickRedirect quickRedirect;
        private final WeakReference<Action> finishAction;
        private final WeakReference<Action> showAction;

        public SplashAdCallbacks(Action finishAction, Action showAction) {
            this.finishAction = new WeakReference<>(finishAction);
            this.showAction = new WeakReference<>(showAction);
        }

        /**
         * A cleared reference is skipped silently; exceptions from the action are printed, not
         * rethrown, so the SDK callback returns normally.
         */
        private void runFinishAction() {
            if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 4278).isSupported) {
                Action action = this.finishAction.get();
                if (action != null) {
                    try {
                        action.run();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        @Override
        public void onAdClicked() {
            if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 4276).isSupported) {
                SplashAdReporter.INSTANCE.reportClick();
                ALog.d("SplashActivity", "onAdClicked");
                SplashAdViewHolder.reportEvent("开屏广告点击");
            }
        }

        @Override
        public void onAdDismiss() {
            if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 4279).isSupported) {
                // Reports close reason 2 here, while onAdSkip reports 1; both then end the splash
                // through the finish action.
                SplashAdReporter.INSTANCE.reportClose(2);
                ALog.d("SplashActivity", "onAdTimeOver");
                SplashAdViewHolder.reportEvent("开屏广告倒计时结束");
                this.runFinishAction();
            }
        }

        @Override
        public void onAdShow() {
            if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 4277).isSupported) {
                SplashAdReporter.INSTANCE.reportShow();
                ALog.d("SplashActivity", "onAdShow");
                SplashAdViewHolder.reportEvent("开屏广告展示");
                // Runs showAction, which makes the container opaque; a cleared reference is
                // ignored.
                Action action = this.showAction.get();
                if (action != null) {
                    try {
                        action.run();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        @Override
        public void onAdSkip() {
            if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 4275).isSupported) {
                SplashAdReporter.INSTANCE.reportClose(1);
                ALog.d("SplashActivity", "onAdSkip");
                SplashAdViewHolder.reportEvent("开屏广告跳过");
                this.runFinishAction();
            }
        }

        @Override
        public void onAdShowFail(AdError adError) {
            if (!PatchProxy.proxy(new Object[]{adError}, this, quickRedirect, false, 4280).isSupported) {
                // Unlike dismiss and skip, a show failure reports no close to SplashAdReporter
                // before ending the splash.
                ALog.d("SplashActivity", "onAdFail");
                SplashAdViewHolder.reportEvent("开屏广告加载失败");
                this.runFinishAction();
            }
        }
    }

    /**
     * An inner class, so it can end the splash through the enclosing holder; it holds the activity
     * softly and the ad and its view strongly.
     */
    public class MinWindowController implements GMSplashMinWindowListener {
        public static ChangeQuickRedirect quickRedirect;
        private SoftReference<Activity> activityRef;
        private GMSplashAd ad;
        private View adView;
        /**
         * When false, as setupMinWindow passes, start ends the splash right away and play-finish
         * does nothing.
         */
        private boolean minWindowEnabled = false;

        public MinWindowController(Activity activity, GMSplashAd ad, View view, boolean mMinWindowEnabled) {
            this.activityRef = new SoftReference<>(activity);
            this.ad = ad;
            this.adView = view;
            this.minWindowEnabled = mMinWindowEnabled;
        }

        @Override
        public void onMinWindowPlayFinish() {
            if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 4282).isSupported) {
                if (this.minWindowEnabled) {
                    SplashMinWindowManager.getInstance().clear();
                    SplashAdViewHolder.this.finishSplash();
                }
            }
        }

        @Override
        public void onMinWindowStart() {
            if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 4284).isSupported) {
                // The manager is marked as showing before the flag is checked, so this happens
                // even when min-window is disabled.
                SplashMinWindowManager.getInstance().setMinWindowShowing(true);
                if (this.minWindowEnabled) {
                    this.playMinWindowAnimation();
                } else {
                    SplashAdViewHolder.this.finishSplash();
                }
            }
        }

        private void playMinWindowAnimation() {
            if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 4283).isSupported) {
                // Needs the activity, the ad and its view; if any is missing, the animation is
                // skipped and nothing here ends the splash.
                if (this.activityRef.get() != null) {
                    if (this.ad != null) {
                        if (this.adView != null) {
                            SplashMinWindowManager controller = SplashMinWindowManager.getInstance();
                            // The activity's root content view is passed as both view arguments of
                            // the animation.
                            ViewGroup contentView = (ViewGroup) this.activityRef.get().findViewById(android.R.id.content);
                            controller.startMinWindowAnimation(this.ad, this.adView, contentView, contentView, new SplashMinWindowManager.AnimationCallback() {
                                public static ChangeQuickRedirect quickRedirect;

                                @Override
                                public void onAnimationStart(int animationTime) {
                                }

                                @Override
                                public void onAnimationEnd() {
                                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 4281).isSupported) {
                                        if (MinWindowController.this.ad != null) {
                                            // TextUtils.equals treats a null platform name as
                                            // unequal, so such ads take the else branch and only
                                            // report the animation as finished.
                                            if (TextUtils.equals(MinWindowController.this.ad.getShowEcpm().getAdNetworkPlatformName(), "pangle")) {
                                                MinWindowController.this.ad.showSplashClickEyeView(contentView);
                                            } else {
                                                MinWindowController.this.ad.splashMinWindowAnimationFinish();
                                            }
                                        }

                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    }
}
