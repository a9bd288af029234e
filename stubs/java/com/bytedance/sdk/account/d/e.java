// Sign-in stand-in: part of a plain replacement for the account (passport) SDK, written from the app's
// callers; the real sign-in service is not rebuilt. See AccountStandIn for what it does.
package com.bytedance.sdk.account.d;

import android.content.Context;

/** Gives the account state. */
public final class e {
    private static final com.bytedance.sdk.account.api.e STATE = new com.bytedance.sdk.account.api.e();

    private e() {
    }

    public static com.bytedance.sdk.account.api.e a(Context context) {
        return STATE;
    }

    public static com.bytedance.sdk.account.api.e a() {
        return STATE;
    }
}
