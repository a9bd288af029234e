// Sign-in stand-in: part of a plain replacement for the account (passport) SDK, written from the app's
// callers; the real sign-in service is not rebuilt. See AccountStandIn for what it does.
package com.bytedance.sdk.account.e.a.b;

/** Response of an avatar upload: k the stored avatar's address. */
public class b extends com.bytedance.sdk.account.api.a.b {
    public String k = "";

    public b(boolean success, int api) {
        super(success, api);
    }
}
