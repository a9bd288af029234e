// Sign-in stand-in: part of a plain replacement for the account (passport) SDK, written from the app's
// callers; the real sign-in service is not rebuilt. See AccountStandIn for what it does.
package com.bytedance.sdk.account;

/** Result callback of an account call: d on success, a with the error code on failure. */
public abstract class b_2<T> {
    public abstract void a(T response, int errorCode);

    public abstract void d(T response);
}
