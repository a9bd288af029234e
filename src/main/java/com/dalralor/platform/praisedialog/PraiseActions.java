/*
 * Sends the user to an app-store review or details page for this app, and falls back to a feedback
 * web page. praiseApp drives the flow. findInstalledMarket picks the first enabled store from a
 * fixed priority list. Then four store-specific openers are tried in turn, and each returns false
 * unless the detected store is the one it handles. If none of them acts, a generic details intent
 * is tried, first pinned to the detected store and then unpinned. If that can't resolve either,
 * openFeedback routes to the web page. Each successful launch is logged through logPraise.
 */
package com.dalralor.platform.praisedialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.agilelogger.ALog;
import com.dalralor.foundation.BaseApplication;
import com.dalralor.foundation.utils.ActivityTracker;
import com.dalralor.platform.router.loader.RouteNavigator;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PraiseActions {

    /**
     * Passed to every PatchProxy.proxy call here; when the returned result reports isSupported,
     * the method returns that result, or simply returns, and skips its body.
     */
    public static ChangeQuickRedirect patchRedirect;

    public static void openCommentPage() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 6702).isSupported) {
            return;
        }
        // getAppPackageName supplies the fixed package id that is put into every store URI built
        // along this path.
        praiseApp(getAppPackageName());
    }

    public static void praiseApp(String packageNames) {
        if (PatchProxy.proxy(new Object[]{packageNames}, null, patchRedirect, true, 6687).isSupported) {
            return;
        }
        Context context = BaseApplication.requireInstance();
        String marketPkgName = findInstalledMarket(context);
        // isDirectPraiseBlocked always returns false, so an empty store name does not stop here;
        // each opener below then returns false on the empty name, and the generic path runs with
        // no package set.
        if (TextUtils.isEmpty(marketPkgName) && isDirectPraiseBlocked()) {
            return;
        }
        if (openSamsungMarket(packageNames, marketPkgName, context)) {
            logPraise(marketPkgName);
            return;
        }
        if (openBbkMarket(packageNames, marketPkgName, context)) {
            logPraise(marketPkgName);
            return;
        }
        if (openXiaomiMarket(packageNames, marketPkgName, context)) {
            logPraise(marketPkgName);
            return;
        }
        // This opener receives the tracked top activity instead of the application context,
        // because it launches with startActivityForResult, which needs an Activity.
        if (openOppoMarket(packageNames, marketPkgName, ActivityTracker.getTopActivity())) {
            logPraise(marketPkgName);
            return;
        }
        // Generic market details page, preferring the installed market if one was found
        Intent marketIntent = new Intent("android.intent.action.VIEW");
        marketIntent.setData(buildMarketUri(packageNames));
        if (!TextUtils.isEmpty(marketPkgName)) {
            marketIntent.setPackage(marketPkgName);
        }
        // Resolution happens in two steps. With no store found and no handler, feedback opens at
        // once. With a store found but unable to handle the URI, the package pin is dropped and
        // any handler is tried before falling back to feedback.
        boolean canResolveMarket = canResolveIntent(marketIntent, context);
        if (!canResolveMarket && TextUtils.isEmpty(marketPkgName)) {
            openFeedback();
            return;
        }
        if (!canResolveMarket) {
            marketIntent.setPackage(null);
            if (!canResolveIntent(marketIntent, context)) {
                openFeedback();
                return;
            }
        }
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from an application context.
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(marketIntent);
        logPraise(marketPkgName);
    }

    /**
     * Opens the store's comments URI for packageNames, pinned to that store package; a missing
     * handler returns false, so praiseApp goes on to the next opener.
     */
    public static boolean openXiaomiMarket(String packageNames, String marketPkgName, Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{packageNames, marketPkgName, context}, null, patchRedirect, true, 6697);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (TextUtils.isEmpty(marketPkgName) || !marketPkgName.equalsIgnoreCase("com.xiaomi.market")) {
            return false;
        }
        Uri uri = Uri.parse("market://comments?id=" + packageNames);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory("android.intent.category.BROWSABLE");
        intent.setPackage("com.xiaomi.market");
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Logs {"pkgName": packageName} under the tag PraiseUtil; on the no-store path the value is an
     * empty string.
     */
    public static void logPraise(String packageName) {
        if (PatchProxy.proxy(new Object[]{packageName}, null, patchRedirect, true, 6700).isSupported) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pkgName", packageName);
            ALog.i("PraiseUtil", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first list entry that isMarketInstalled accepts, or an empty string when none is
     * accepted, so the list order sets the priority. Example: if the second and fourth entries are
     * both installed and enabled, the loop breaks at the second and returns it.
     */
    private static String findInstalledMarket(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 6701);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String installedPkgName = "";
        String moduleMarketSearchLists = "com.huawei.appmarket|com.bbk.appstore|com.oppo.market|com.xiaomi.market|com.meizu.mstore|com.tencent.android.qqdownloader|com.qihoo.appstore|com.wandoujia.phoenix2|com.baidu.appsearch|com.sogou.androidtool|com.sec.android.app.samsungapps|com.yingyonghui.market|com.hiapk.marketpho";
        if (TextUtils.isEmpty(moduleMarketSearchLists)) {
            return "";
        }
        // split takes a regular expression, so the pipe has to be escaped; an unescaped "|" would
        // match the empty string and split the list between every character.
        String[] pkgListArray = moduleMarketSearchLists.split("\\|");
        for (String packageName : pkgListArray) {
            if (isMarketInstalled(context, packageName)) {
                installedPkgName = packageName;
                break;
            }
        }
        return installedPkgName;
    }

    /**
     * Builds the generic store details URI used by praiseApp, openBbkMarket and openOppoMarket;
     * packageNames is appended by plain concatenation, with no encoding.
     */
    public static Uri buildMarketUri(String packageNames) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{packageNames}, null, patchRedirect, true, 6690);
        if (proxyResult.isSupported) {
            return (Uri) proxyResult.result;
        }
        return Uri.parse("market://details?id=" + packageNames);
    }

    /**
     * Reports whether the com.bbk.appstore package is new enough for the comment link; a null
     * context, a missing package or any exception from the lookup leaves the result false.
     */
    public static boolean isBbkVersionSupported(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 6691);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        boolean isSupported = false;
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo info = pm.getPackageInfo("com.bbk.appstore", 0);
                int mVersionCode = info.versionCode;
                String mVersionName = info.versionName;
                long longVersionCode = 0;
                // getLongVersionCode exists only from API 28 (P), so on older systems
                // longVersionCode stays 0 and versionCode alone decides. Example: versionCode 5100
                // gives true, while 5019 with a long code of 0 gives false. The cast keeps only
                // the low 32 bits of the long code.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    longVersionCode = info.getLongVersionCode();
                }
                // The comment entry is only available from store version 5020 on
                isSupported = (mVersionCode >= 5020) || (((int) longVersionCode) >= 5020);
            } catch (Exception ignore) {
            }
        }
        return isSupported;
    }

    /**
     * An empty name leaves packageInfo null and returns false; a failed lookup also returns false,
     * and an installed but disabled package counts as not installed.
     */
    public static boolean isMarketInstalled(Context context, String packageName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, packageName}, null, patchRedirect, true, 6699);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (context == null) {
            return false;
        }
        PackageInfo packageInfo = null;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (Exception ignore) {
                return false;
            }
        }
        if (packageInfo == null || !packageInfo.applicationInfo.enabled) {
            return false;
        }
        return true;
    }

    /**
     * Asks the package manager for activities that match the intent, and a non-empty list means
     * true; any Throwable from the query is swallowed and reported as false, so callers treat an
     * error the same as having no handler.
     */
    public static boolean canResolveIntent(Intent intent, Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{intent, context}, null, patchRedirect, true, 6698);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        boolean canResolved = false;
        if (intent == null) {
            return false;
        }
        try {
            List<ResolveInfo> dataList = context.getPackageManager().queryIntentActivities(intent, 65536);
            if (dataList != null && dataList.size() > 0) {
                canResolved = true;
            }
        } catch (Throwable th) {
        }
        return canResolved;
    }

    /**
     * Opens the store's web app-detail URL for packageNames; setPackage keeps resolution inside
     * that store package, and ActivityNotFoundException returns false.
     */
    public static boolean openSamsungMarket(String packageNames, String marketPkgName, Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{packageNames, marketPkgName, context}, null, patchRedirect, true, 6689);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (TextUtils.isEmpty(marketPkgName) || !marketPkgName.equalsIgnoreCase("com.sec.android.app.samsungapps")) {
            return false;
        }
        Uri uri = Uri.parse("http://apps.samsung.com/appquery/appDetail.as?appId=" + packageNames);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.setPackage("com.sec.android.app.samsungapps");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Starts from the generic details URI, and switches to the same URI with th_name=need_comment
     * appended when isBbkVersionSupported passes.
     */
    public static boolean openBbkMarket(String packageNames, String marketPkgName, Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{packageNames, marketPkgName, context}, null, patchRedirect, true, 6694);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (TextUtils.isEmpty(marketPkgName) || !marketPkgName.equalsIgnoreCase("com.bbk.appstore")) {
            return false;
        }
        Uri uri = buildMarketUri(packageNames);
        if (isBbkVersionSupported(context)) {
            uri = Uri.parse("market://details?id=" + packageNames + "&th_name=need_comment");
        }
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.bbk.appstore");
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Passes an empty url, which sends showFeedbackPage down its default branch and opens the
     * feedback web page.
     */
    public static void openFeedback() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 6695).isSupported) {
            return;
        }
        showFeedbackPage(BaseApplication.requireInstance(), "");
    }

    /**
     * Launches a VIEW intent for data, pinned to pkgName, with request code 100; any Throwable
     * thrown while building or starting it returns false, and the caller then returns that false
     * as well.
     */
    private static boolean startMarketIntent(Activity activity, Uri data, String pkgName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, data, pkgName}, null, patchRedirect, true, 6696);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setPackage(pkgName);
            intent.setData(data);
            activity.startActivityForResult(intent, 100);
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    private static String getAppPackageName() {
        return "com.dalralor.xxy";
    }

    /**
     * Accepts either of two store package names. It first tries the oaps comment link through the
     * tracked top activity, then falls back to the generic details URI pinned to marketPkgName
     * with request code 100. Only ActivityNotFoundException is caught on that fallback.
     */
    public static boolean openOppoMarket(String packageNames, String marketPkgName, Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{packageNames, marketPkgName, activity}, null, patchRedirect, true, 6688);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (TextUtils.isEmpty(marketPkgName)) {
            return false;
        }
        if (!marketPkgName.equalsIgnoreCase("com.oppo.market") && !marketPkgName.equalsIgnoreCase("com.heytap.market")) {
            return false;
        }
        if (openCommentViaOaps(packageNames, ActivityTracker.getTopActivity())) {
            return true;
        }
        Uri data = buildMarketUri(packageNames);
        Intent intent = new Intent("android.intent.action.VIEW", data);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setPackage(marketPkgName);
        try {
            activity.startActivityForResult(intent, 100);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the version code, in its long form on API 28 and later and its int form below that,
     * or -1 when the package isn't found; -1 makes the > 84000 checks in openCommentViaOaps fail
     * for a missing store.
     */
    private static long getPackageVersion(Activity activity, String marketPckg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, marketPckg}, null, patchRedirect, true, 6692);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }
        long versionCode = -1;
        try {
            PackageInfo pckInfo = activity.getPackageManager().getPackageInfo(marketPckg, PackageManager.GET_META_DATA);
            if (pckInfo != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = pckInfo.getLongVersionCode();
                } else {
                    versionCode = pckInfo.versionCode;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
        return versionCode;
    }

    /**
     * The two packages are checked in order, and the first one whose version exceeds 84000 gets
     * the link; its launch result is returned without trying the other. Example: if the first
     * package is missing (-1) and the second is at 85000, the link opens through the second.
     */
    private static boolean openCommentViaOaps(String packageNames, Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{packageNames, activity}, null, patchRedirect, true, 6693);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (activity == null) {
            return false;
        }
        // The oaps comment deep link needs a market version above 84000
        String oaps = "oaps://mk/developer/comment?pkg=" + packageNames;
        if (getPackageVersion(activity, "com.heytap.market") > 84000) {
            return startMarketIntent(activity, Uri.parse(oaps), "com.heytap.market");
        }
        if (getPackageVersion(activity, "com.oppo.market") > 84000) {
            return startMarketIntent(activity, Uri.parse(oaps), "com.oppo.market");
        }
        return false;
    }

    /**
     * Always returns false, so praiseApp never stops early when no store is found.
     */
    private static boolean isDirectPraiseBlocked() {
        return false;
    }

    /**
     * An empty url opens the "//webview" route with the default feedback page in the "url" extra,
     * and passes the given context to RouteNavigator; a non-empty url goes only to the log call
     * below.
     */
    public static void showFeedbackPage(Context context, String url) {
        if (PatchProxy.proxy(new Object[]{context, url}, null, patchRedirect, true, 6686).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            ALog.d("PraiseUtil", "默认: 已经接收到要跳转到反馈页面的请求 = ${CommonWebSchemaConstants.URL_FEEDBACK}");
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://app.example/m/feedback");
            RouteNavigator.INSTANCE.openRoute(context, "//webview", bundle);
            return;
        }
        ALog.d("PraiseUtil", "setting配置: 已经接收到要跳转到反馈页面的请求 = $feedbackUrl");
    }
}
