// Carrier one-key sign-in stand-in (part of the account SDK replacement, written from the app's callers): no
// carrier SDK runs here and no SIM answers, so every request reports no carrier token and the app falls
// back to SMS sign-in.
package com.bytedance.sdk.account.platform.a;

import android.os.Bundle;

/** Callback of a carrier or third-party authorization: a with the result bundle, c with the error. */
public interface a {
    void a(Bundle bundle);

    void c(b error);
}
