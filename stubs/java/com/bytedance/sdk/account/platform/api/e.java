// Sign-in stand-in: part of a plain replacement for the account (passport) SDK, written from the app's
// callers; the real sign-in service is not rebuilt. See AccountStandIn for what it does.
package com.bytedance.sdk.account.platform.api;

import com.bytedance.sdk.account.platform.a.a;

/** WeChat authorization service: a starts the authorization and says whether it could. */
public interface e {
    boolean a(String scope, String state, a listener);
}
