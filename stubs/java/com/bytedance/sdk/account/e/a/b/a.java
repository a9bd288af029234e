// Sign-in stand-in: part of a plain replacement for the account (passport) SDK, written from the app's
// callers; the real sign-in service is not rebuilt. See AccountStandIn for what it does.
package com.bytedance.sdk.account.e.a.b;

/** Callback of an avatar upload: d on success, a with the error code on failure. */
public abstract class a {
    public abstract void d(com.bytedance.sdk.account.api.a.b response);

    public abstract void a(b response, int errorCode);
}
