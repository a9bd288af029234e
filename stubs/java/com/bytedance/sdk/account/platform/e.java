// Carrier one-key sign-in stand-in (part of the account SDK replacement, written from the app's callers): no
// carrier SDK runs here and no SIM answers, so every request reports no carrier token and the app falls
// back to SMS sign-in.
package com.bytedance.sdk.account.platform;

import android.content.Context;
import android.os.Bundle;

/** One-key sign-in callback: a carrier token would be exchanged for a session; here only the error path runs. */
public abstract class e implements com.bytedance.sdk.account.platform.a.a {
    protected final Context context;

    public e(Context context) {
        this.context = context;
    }

    public abstract void a(com.bytedance.sdk.account.api.d.d response);

    public abstract void a(com.bytedance.sdk.account.platform.a.b error);

    @Override
    public void a(Bundle bundle) {
        a(new com.bytedance.sdk.account.platform.a.g("-1", "no carrier token", 3));
    }

    @Override
    public void c(com.bytedance.sdk.account.platform.a.b error) {
        a(error);
    }
}
