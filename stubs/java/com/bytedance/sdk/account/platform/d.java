// Carrier one-key sign-in stand-in (part of the account SDK replacement, written from the app's callers): no
// carrier SDK runs here and no SIM answers, so every request reports no carrier token and the app falls
// back to SMS sign-in.
package com.bytedance.sdk.account.platform;

import android.content.Context;
import android.os.Bundle;

/** One-key bind callback for a third-party profile: a carrier token would bind the phone; here only the error path runs. */
public abstract class d implements com.bytedance.sdk.account.platform.a.a {
    protected final Context context;
    protected final String profileKey;

    public d(Context context, String profileKey) {
        this.context = context;
        this.profileKey = profileKey;
    }

    public abstract void a(com.bytedance.sdk.account.api.a.d<com.bytedance.sdk.account.g.a.h> response);

    public abstract void a(com.bytedance.sdk.account.platform.a.b error);

    @Override
    public void a(Bundle bundle) {
        a(new com.bytedance.sdk.account.platform.base.OnekeyLoginErrorResponse("-1", "no carrier token", 3));
    }

    @Override
    public void c(com.bytedance.sdk.account.platform.a.b error) {
        a(new com.bytedance.sdk.account.platform.base.OnekeyLoginErrorResponse(error == null ? "-1" : error.c,
                error == null ? null : error.d, 2));
    }
}
