// Sign-in stand-in: part of a plain replacement for the account (passport) SDK, written from the app's
// callers; the real sign-in service is not rebuilt. See AccountStandIn for what it does.
package com.bytedance.sdk.account.api.a;

/** Response carrying the call's result object in k. */
public class d<T> extends b {
    public T k;

    public d(boolean success, int api, T result) {
        super(success, api);
        this.k = result;
    }
}
