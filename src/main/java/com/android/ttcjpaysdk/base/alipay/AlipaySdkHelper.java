/*
 * Wraps the Alipay SDK's PayTask call and an install check, and caches the SDK version seen by the
 * latest payment.
 */
package com.android.ttcjpaysdk.base.alipay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

public class AlipaySdkHelper {
    /**
     * Stays "" until payWithSdk has created a PayTask at least once.
     */
    private static String sdkVersion = "";

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static String payWithSdk(Activity activity, String url) {

        // Returns "" without touching the SDK, which the caller treats as a failed result.
        if (activity == null || TextUtils.isEmpty(url)) {
            return "";
        }

        PayTask task = new PayTask(activity);
        sdkVersion = task.getVersion();

        return task.pay(url, true);
    }

    /**
     * Reports whether any activity resolves the alipays scheme URI. Any exception, such as one
     * from a null context, yields false.
     */
    public static boolean isAlipayInstalled(Context context) {
        boolean result = false;
        try {
            Uri uri = Uri.parse("alipays://platformapi/startApp");
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            ComponentName componentName = intent.resolveActivity(context.getPackageManager());
            result = componentName != null;
        } catch (Exception ignored) {
        }

        return result;
    }
}
