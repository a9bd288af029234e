// Sign-in stand-in: part of a plain replacement for the account (passport) SDK, written from the app's
// callers; the real sign-in service is not rebuilt. See AccountStandIn for what it does.
package com.bytedance.sdk.account.d;

/** Gives the mobile account API. */
public final class c {
    private static final com.bytedance.sdk.account.api.f API = new com.bytedance.sdk.account.api.f();

    private c() {
    }

    public static com.bytedance.sdk.account.api.f a() {
        return API;
    }
}
