// Sign-in stand-in: part of a plain replacement for the account (passport) SDK, written from the app's
// callers; the real sign-in service is not rebuilt. See AccountStandIn for what it does.
package com.bytedance.sdk.account.api.b;

/** Callback of a user-info refresh: d on success, a with the error code on failure. */
public abstract class b {
    public abstract void d(com.bytedance.sdk.account.api.a.b response);

    public abstract void a(com.bytedance.sdk.account.api.d.c response, int errorCode);
}
