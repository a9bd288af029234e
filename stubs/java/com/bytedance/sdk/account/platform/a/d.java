// Sign-in stand-in: part of a plain replacement for the account (passport) SDK, written from the app's
// callers; the real sign-in service is not rebuilt. See AccountStandIn for what it does.
package com.bytedance.sdk.account.platform.a;

import android.content.Context;

/** A third-party sign-in service that registers itself with {@link c}. */
public interface d {
    void a(Context context);
}
