/*
 * Reads screen metrics from the application context's display metrics and from the platform's
 * status_bar_height dimension. Each method first asks PatchProxy whether a patch supplies the
 * result, and returns that value when isSupported is true. getScreenHeightWithStatusBar adds the
 * results of the other two methods.
 */
package com.dalralor.entrance.util;

import android.content.Context;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * 工具类，获取屏幕尺寸信息
 */
public class ScreenUtils {
    /**
     * Passed to every PatchProxy.proxy call in this class, along with a separate integer for each
     * method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getScreenWidth(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 4485);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Goes through the application context, so the Context argument must not be null.
        return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 4487);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        return context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static float getStatusBarHeight(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 4486);
        if (proxy.isSupported) {
            return ((Float) proxy.result).floatValue();
        }
        // Looks up the framework dimension by name in the "android" package; getIdentifier returns
        // 0 when no such resource exists, which leads to the 0.0f fallback below.
        int identifier = context.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            return (float) context.getApplicationContext().getResources().getDimensionPixelSize(identifier);
        }
        return 0.0f;
    }

    public static int getScreenHeightWithStatusBar(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 4489);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // The sum is done in float and then truncated toward zero, so a height of 2000 and a
        // status bar of 72.5 give 2072.
        return (int) (((float) getScreenHeight(context)) + getStatusBarHeight(context));
    }
}
