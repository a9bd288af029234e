// Sign-in stand-in: part of a plain replacement for the account (passport) SDK, written from the app's
// callers; the real sign-in service is not rebuilt. See AccountStandIn for what it does.
package com.bytedance.sdk.account.g.b.a;

/** Callback of a mobile API call whose result is a {@link com.bytedance.sdk.account.g.a.b}. */
public abstract class b extends com.bytedance.sdk.account.b_2<com.bytedance.sdk.account.api.a.d<com.bytedance.sdk.account.g.a.b>> {
}
