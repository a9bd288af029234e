// Sign-in stand-in: part of a plain replacement for the account (passport) SDK, written from the app's
// callers; the real sign-in service is not rebuilt. See AccountStandIn for what it does.
package com.bytedance.sdk.account.api.b;

/** Callback of the change-password code check. */
public abstract class a extends com.bytedance.sdk.account.b_2<com.bytedance.sdk.account.api.d.a> {
}
