// Sign-in stand-in: part of a plain replacement for the account (passport) SDK, written from the app's
// callers; the real sign-in service is not rebuilt. See AccountStandIn for what it does.
package com.bytedance.sdk.account.api.a;

/** Callback of an account API job. */
public abstract class a<T> {
    public abstract void onResponse(T response);
}
