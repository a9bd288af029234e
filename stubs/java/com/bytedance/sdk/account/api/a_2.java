// Sign-in stand-in: part of a plain replacement for the account (passport) SDK, written from the app's
// callers; the real sign-in service is not rebuilt. See AccountStandIn for what it does.
package com.bytedance.sdk.account.api;

/** Account event: a the kind (0 signed in or refreshed, 1 signed out, 2 session expired), b whether the user changed. */
public class a_2 {
    public final int a;
    public final boolean b;

    public a_2(int kind, boolean userChanged) {
        this.a = kind;
        this.b = userChanged;
    }
}
