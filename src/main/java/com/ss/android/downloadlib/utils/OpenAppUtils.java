/*
 * Opens another app by package name, by deep-link URL or by quick-app scheme, or opens a market
 * link, and reports the outcome as an OpenAppResult (a boolean for quick apps). Every method hands
 * its work to InnerOpenAppUtils unchanged. The three overloads without a Context that go through
 * other methods here fill in GlobalInfo.getContext(), so that global context must be set before
 * they are called. Overloads taking InnerUnifyData or a ModelBox pass that object straight
 * through.
 */
package com.ss.android.downloadlib.utils;

import android.content.Context;
import android.net.Uri;

import com.ss.android.downloadad.api.model.InnerUnifyData;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.addownload.model.ModelBox;
import com.ss.android.downloadlib.addownload.model.OpenAppResult;

/**
 * 负责打开应用
 */
public class OpenAppUtils {


    /**
     * 根据openUrl打开
     */
    public static OpenAppResult tryOpenByUrl(String url) {
        // The context is read from GlobalInfo on every call rather than kept here, so a context
        // set later is picked up.
        return tryOpenByUrl(GlobalInfo.getContext(), url);
    }

    /**
     * 通过包名打开应用
     */
    public static OpenAppResult tryOpenByPackage(String pkg) {
        return tryOpenByPackage(GlobalInfo.getContext(), pkg);
    }

    /**
     * 根据包名打开应用
     */
    public static OpenAppResult tryOpenByPackage(Context context, String pkg) {
        // Same result as the context-free overload when the global context is passed in.
        return InnerOpenAppUtils.tryOpenByPackage(context, pkg);
    }

    /**
     * 根据 scheme 打开快应用
     */
    public static boolean tryOpenByQuickAppUrl(Context context, String url) {
        return InnerOpenAppUtils.tryOpenByQuickAppUrl(context, url);
    }

    /**
     * 根据openUrl打开应用
     */
    public static OpenAppResult tryOpenByUrl(Context context, String url) {
        return InnerOpenAppUtils.tryOpenByUrl(context, url);
    }

    /**
     * 尝试打开market链接
     */
    public static OpenAppResult tryOpenMarket(Context context, Uri uri) {
        return InnerOpenAppUtils.tryOpenMarket(context, uri);
    }

    /**
     * 根据openUrl打开应用
     */
    public static OpenAppResult tryOpenByUrl(String url, InnerUnifyData data) {
        // This overload, unlike the other context-free ones, supplies no context, so
        // InnerOpenAppUtils works from the URL and the unified data alone.
        return InnerOpenAppUtils.tryOpenByUrl(url, data);
    }

    /**
     * 尝试打开market
     */
    public static OpenAppResult tryOpenMarket(Context context, String marketUrl) {
        return InnerOpenAppUtils.tryOpenMarket(context, marketUrl);
    }

    /**
     * 根据packageName打开对应的应用
     */
    public static OpenAppResult tryOpenByPackage(String pkg, InnerUnifyData data) {
        // Routes through the three-argument overload below after filling in the global context.
        return tryOpenByPackage(GlobalInfo.getContext(), pkg, data);
    }

    /**
     * 根据packageName打开对应的应用
     */
    public static OpenAppResult tryOpenByPackage(Context context, String pkg, InnerUnifyData data) {
        return InnerOpenAppUtils.tryOpenByPackage(context, pkg, data);
    }

    /**
     * 打开market
     */
    public static OpenAppResult tryOpenMarket(Context context, ModelBox oldModel, String marketUrl) {
        // oldModel is handed over as received, together with the market URL.
        return InnerOpenAppUtils.tryOpenMarket(context, oldModel, marketUrl);
    }

}
