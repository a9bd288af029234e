// Sign-in stand-in: part of a plain replacement for the account (passport) SDK, written from the app's
// callers; the real sign-in service is not rebuilt. See AccountStandIn for what it does.
package com.bytedance.sdk.account.d;

/** Gives the third-party sign-in API. */
public final class h {
    private static final com.bytedance.sdk.account.api.h API = new com.bytedance.sdk.account.api.h();

    private h() {
    }

    public static com.bytedance.sdk.account.api.h a() {
        return API;
    }
}
