// Sign-in stand-in: part of a plain replacement for the account (passport) SDK, written from the app's
// callers; the real sign-in service is not rebuilt. See AccountStandIn for what it does.
package com.bytedance.sdk.account.api.d;

/** Response of a user-info refresh. */
public class c extends com.bytedance.sdk.account.api.a.b {
    public c(boolean success, int api) {
        super(success, api);
    }
}
