// Sign-in stand-in: part of a plain replacement for the account (passport) SDK, written from the app's
// callers; the real sign-in service is not rebuilt. The platform-login entry: a(context, configs) hands the
// context to each platform's configuration, which registers its sign-in service (WeChat: weixin.d).
package com.bytedance.sdk.account.platform.model;

import android.content.Context;

public final class c {
    private c() {
    }

    public static void a(Context context, com.bytedance.sdk.account.platform.a.d[] configs) {
        for (com.bytedance.sdk.account.platform.a.d config : configs) {
            config.a(context);
        }
    }
}
