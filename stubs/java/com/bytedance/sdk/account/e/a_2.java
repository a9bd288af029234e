// Sign-in stand-in: part of a plain replacement for the account (passport) SDK, written from the app's
// callers; the real sign-in service is not rebuilt. See AccountStandIn for what it does.
package com.bytedance.sdk.account.e;

/** Gives the profile API. */
public final class a_2 {
    private static final b API = new b();

    private a_2() {
    }

    public static b a() {
        return API;
    }
}
