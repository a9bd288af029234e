// Sign-in stand-in: part of a plain replacement for the account (passport) SDK, written from the app's
// callers; the real sign-in service is not rebuilt. See AccountStandIn for what it does.
package com.bytedance.sdk.account.api.a;

/** Login response: k the signed-in user; b() the profile key of a third-party login still to bind. */
public class f extends b {
    public com.bytedance.sdk.account.user.a k;
    public String profileKey;

    public f(boolean success, int api) {
        super(success, api);
    }

    public String b() {
        return profileKey;
    }
}
