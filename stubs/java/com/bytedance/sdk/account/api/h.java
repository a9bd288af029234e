// Sign-in stand-in: part of a plain replacement for the account (passport) SDK, written from the app's
// callers; the real sign-in service is not rebuilt. See AccountStandIn for what it does.
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.AccountStandIn;

import java.util.Map;

/** Third-party sign-in with an authorization code: no third-party sign-in service answers here, so it fails. */
public class h {
    public void a(String appId, String platform, String authCode, long expiresIn, Map<String, String> extra,
                  com.bytedance.sdk.account.b_2<com.bytedance.sdk.account.api.a.b> callback) {
        com.bytedance.sdk.account.api.a.f response = new com.bytedance.sdk.account.api.a.f(false, 10047);
        response.e = -1;
        response.g = "Third-party sign-in is not available";
        AccountStandIn.deliver(() -> callback.a(response, response.e));
    }
}
