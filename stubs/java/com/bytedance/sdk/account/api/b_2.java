// Sign-in stand-in: part of a plain replacement for the account (passport) SDK, written from the app's
// callers; the real sign-in service is not rebuilt. See AccountStandIn for what it does.
package com.bytedance.sdk.account.api;

/** Listener of account events. */
public interface b_2 {
    void onReceiveAccountEvent(a_2 event);
}
