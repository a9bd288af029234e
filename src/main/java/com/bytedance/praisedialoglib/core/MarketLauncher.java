package com.bytedance.praisedialoglib.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.bytedance.praisedialoglib.utils.AppStoreChecker;
import com.bytedance.praisedialoglib.utils.JumpReporter;

import java.util.ArrayList;
import java.util.List;

public class MarketLauncher {

    private static MarketLauncher instance;
    private Handler mainHandler;
    private ArrayList<String> preferredMarkets;
    private ArrayList<String> huaweiMarkets;
    private ArrayList<String> wandoujiaMarkets;
    /**
     * A toast is shown before the generic intent only when this is 1 and toastMessage is not
     * empty.
     */
    private int toastMode;
    private String toastMessage;
    /**
     * Store package to aim at. It decides which opener in launchRating can match, and an empty
     * value leaves only the generic path.
     */
    private String targetPackage;
    /**
     * Last resort: hands the application from AppContext2 to the host through PraiseManager.
     */
    public void openMarket() {
        PraiseManager.getInstance().openMarket(AppContext2.getInstance().getApplication());
    }


    private Uri buildMarketUri() {
        return Uri.parse("market://details?id=" + PraiseManager.getInstance().getPackageName());
    }



    /**
     * Creates the instance on the first call under the class lock. Later calls return it without
     * locking.
     */
    public static MarketLauncher getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (MarketLauncher.class) {
            if (instance == null) {
                instance = new MarketLauncher();
            }
        }
        return instance;
    }

    /**
     * The empty message keeps the toast check in launchRating off until the message has text.
     */
    private MarketLauncher() {
        toastMessage = "";
        mainHandler = new Handler(Looper.getMainLooper());
        initMarkets();
    }

    private void initMarkets() {
        preferredMarkets = new ArrayList<String>();
        preferredMarkets.add("com.oppo.market");
        preferredMarkets.add("com.meizu.mstore");
        preferredMarkets.add("com.tencent.android.qqdownloader");
        preferredMarkets.add("com.qihoo.appstore");
        preferredMarkets.add("com.baidu.appsearch");
        preferredMarkets.add("com.sogou.androidtool");
        huaweiMarkets = new ArrayList<String>();
        huaweiMarkets.add("com.huawei.appmarket");
        wandoujiaMarkets = new ArrayList<String>();
        wandoujiaMarkets.add("com.wandoujia.phoenix2");
    }

    public void launchRating() {
        final Context ctx = AppContext2.getInstance().getApplication();
        // With no target store and feedback enabled by the host, nothing is opened or reported.
        if (TextUtils.isEmpty(targetPackage) && PraiseManager.getInstance().isFeedbackEnabled()) {
            return;
        }
        // Openers run in this order. The first one that starts an activity gets a jump report and
        // ends the method. Each opener returns false at once unless targetPackage equals its store
        // package, ignoring case.
        if (this.openSamsungMarket(ctx)) {
            JumpReporter.reportJumpMarket(this.targetPackage);
            return;
        } else if (this.openBbkMarket(ctx)) {
            JumpReporter.reportJumpMarket(this.targetPackage);
            return;
        } else if (this.openXiaomiMarket(ctx)) {
            JumpReporter.reportJumpMarket(this.targetPackage);
            return;
        } else {
            if (this.openOppoMarketForResult(PraiseManager.getInstance().getActivity())) {
                JumpReporter.reportJumpMarket(this.targetPackage);
                return;
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(this.buildMarketUri());
                if (!TextUtils.isEmpty(this.targetPackage)) {
                    intent.setPackage(this.targetPackage);
                }
                boolean canResolveTarget = this.canResolveIntent(intent, ctx);

                // Reached when targetPackage is empty and nothing can handle the link. For
                // example, with no store installed canResolveTarget is false, so the host opens
                // the market instead.
                if (!(canResolveTarget || !TextUtils.isEmpty(this.targetPackage))) {
                    this.openMarket();
                    return;
                }
                // Here targetPackage is set but that package cannot handle the link. If the open
                // intent also finds no handler, the host opens the market.
                if (!canResolveTarget) {
                    // Fall back to any app that can open the market link.
                    intent.setPackage(null);
                    if (!canResolveIntent(intent, ctx)) {
                        this.openMarket();
                        return;
                    }
                }
                if (this.toastMode == 1 && !TextUtils.isEmpty(this.toastMessage)) {
                    showToast(ctx, this.toastMessage);
                }

                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK. It is needed because ctx is the
                // application context, not an activity.
                intent.addFlags(268435456);
                ctx.startActivity(intent);
                JumpReporter.reportJumpMarket(this.targetPackage);
                return;
            }
        }
    }

    /**
     * Matches either of two store packages. It tries the comment page first, then the details link
     * within targetPackage, started for a result with request code 100. ActivityNotFoundException
     * returns false, so launchRating moves on.
     */
    private boolean openOppoMarketForResult(Activity activity) {
        if (!TextUtils.isEmpty(this.targetPackage) && (this.targetPackage.equalsIgnoreCase("com.oppo.market") || this.targetPackage
                .equalsIgnoreCase("com.heytap.market"))) {
            if (openHeytapComments(PraiseManager.getInstance().getActivity())) {
                return true;
            } else {
                Intent intent = new Intent("android.intent.action.VIEW", this.buildMarketUri());
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setPackage(this.targetPackage);

                try {
                    activity.startActivityForResult(intent, 100);
                    return true;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Builds an oaps comment link for the current package and tries the first store package, then
     * the second. A store that is not installed reports version -1 and is skipped.
     */
    private static boolean openHeytapComments(Activity activity) {
        if (activity == null) {
            return false;
        } else {
            String uri = "oaps://mk/developer/comment?pkg=" + PraiseManager.getInstance().getPackageName();
            // The comment page is only opened when the installed store's version code is above 84000.
            return getVersionCode(activity, "com.heytap.market") > 84000L ? startMarketActivity(activity,
                    Uri.parse(uri),
                    "com.heytap.market") : (getVersionCode(activity, "com.oppo.market") > 84000L ? startMarketActivity(
                    activity,
                    Uri.parse(uri),
                    "com.oppo.market") : false);
        }
    }


    /**
     * Opens the store's comments page rather than its details page, with the intent limited to
     * that store's package.
     */
    private boolean openXiaomiMarket(Context ctx) {
        if (!TextUtils.isEmpty(this.targetPackage) && this.targetPackage.equalsIgnoreCase("com.xiaomi.market")) {
            Uri builMarketUri = Uri.parse("market://comments?id=" + PraiseManager.getInstance().getPackageName());

            Intent intent = new Intent("android.intent.action.VIEW", builMarketUri);
            intent.setFlags(268435456);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setPackage("com.xiaomi.market");

            try {
                ctx.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * The details link gets the extra th_name parameter only when AppStoreChecker reports the
     * store as available. Otherwise the plain details link from buildMarketUri is used.
     */
    private boolean openBbkMarket(Context ctx) {
        if (!TextUtils.isEmpty(this.targetPackage) && this.targetPackage.equalsIgnoreCase("com.bbk.appstore")) {
            Uri uri = this.buildMarketUri();
            if (AppStoreChecker.isBbkAppStoreAvailable(ctx)) {
                uri = Uri.parse("market://details?id=" + PraiseManager.getInstance()
                        .getPackageName() + "&th_name=need_comment");
            }

            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setFlags(268435456);
            intent.setPackage("com.bbk.appstore");

            try {
                ctx.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Uses an http app-detail link for the current package. setPackage limits it to the store, so
     * no other app that handles http can take it.
     */
    private boolean openSamsungMarket(Context ctx) {
        if (!TextUtils.isEmpty(this.targetPackage) && this.targetPackage.equalsIgnoreCase("com.sec.android.app.samsungapps")) {
            Uri uri = Uri.parse("http://apps.samsung.com/appquery/appDetail.as?appId=" + PraiseManager.getInstance()
                    .getPackageName());
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setPackage("com.sec.android.app.samsungapps");
            intent.addFlags(268435456);

            try {
                ctx.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * A long toast, centred with no offset.
     */
    private void showToast(Context ctx, String message) {
        Toast toast = Toast.makeText(ctx, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Returns -1 when the package is not installed. From API 28 it reads the long version code,
     * and below that the int field.
     */
    private static long getVersionCode(Activity activity, String packageName) {
        long versionCode = -1L;

        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(packageName, 128);
            if (packageInfo != null) {
                if (Build.VERSION.SDK_INT >= 28) {
                    versionCode = packageInfo.getLongVersionCode();
                } else {
                    versionCode = packageInfo.versionCode;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionCode;
    }

    /**
     * True only when at least one activity matches with flag 65536, MATCH_DEFAULT_ONLY. A null
     * intent or any throwable from the package manager counts as no match.
     */
    private boolean canResolveIntent(Intent intent, Context ctx) {
        if (intent == null) {
            return false;
        } else {
            try {
                PackageManager pm = ctx.getPackageManager();
                List<ResolveInfo> list = pm.queryIntentActivities(intent, 65536);
                return list != null && list.size() > 0;
            } catch (Throwable e) {
                return false;
            }
        }
    }

    /**
     * Starts a VIEW intent for the URI within the given package, for a result. Any throwable is
     * swallowed and returns false, so the caller can try the next store.
     */
    private static boolean startMarketActivity(Activity activity, Uri uri, String packageName) {
        boolean started = false;

        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setPackage(packageName);
            intent.setData(uri);
            activity.startActivityForResult(intent, 100);
            started = true;
        } catch (Throwable e) {
        }

        return started;
    }

}
