// Sign-in stand-in: part of a plain replacement for the account (passport) SDK, written from the app's
// callers; the real sign-in service is not rebuilt. See AccountStandIn for what it does.
package com.bytedance.sdk.account.d;

/** Gives the session API. */
public final class d {
    private static final com.bytedance.sdk.account.api.g API = new com.bytedance.sdk.account.api.g();

    private d() {
    }

    public static com.bytedance.sdk.account.api.g a() {
        return API;
    }
}
