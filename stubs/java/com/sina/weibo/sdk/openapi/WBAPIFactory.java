// Weibo SDK stand-in (the Weibo open SDK, not served by any registry; Weibo is never installed here): makes the Weibo API: a plain one that keeps the registration, reports
// the Weibo app as not installed, and sends nothing.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;

public class WBAPIFactory {
    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            private AuthInfo authInfo;

            @Override
            public void registerApp(Context context, AuthInfo authInfo) {
                this.authInfo = authInfo;
            }

            @Override
            public boolean isWBAppInstalled() {
                // Always false, unlike the real SDK, which checks the device.
                return false;
            }

            @Override
            public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
            }
        };
    }
}
