// Carrier one-key sign-in stand-in (part of the account SDK replacement, written from the app's callers): no
// carrier SDK runs here and no SIM answers, so every request reports no carrier token and the app falls
// back to SMS sign-in.
package com.bytedance.sdk.account.platform.api;

import com.bytedance.sdk.account.AccountStandIn;
import com.bytedance.sdk.account.platform.a.a;
import com.bytedance.sdk.account.platform.a.g;

/** The carrier one-key service: a asks for the masked phone of the SIM, b for a sign-in token; neither is available. */
public class d {
    public void a(a callback) {
        AccountStandIn.deliver(() -> callback.c(new g("-1", "no carrier service", 2)));
    }

    public void b(a callback) {
        AccountStandIn.deliver(() -> callback.c(new g("-1", "no carrier token", 2)));
    }
}
