// Carrier one-key sign-in stand-in (part of the account SDK replacement, written from the app's callers): no
// carrier SDK runs here and no SIM answers, so every request reports no carrier token and the app falls
// back to SMS sign-in.
package com.bytedance.sdk.account.platform.a;

/** One-key sign-in error: m the stage that failed (2, 3 carrier, 4 account server), f and h the server's code and message, o the cancel-account token. */
public class g extends b {
    public int m;
    public int f;
    public String h;
    public String o;

    public g(String code, String message, int stage) {
        super(code, message);
        this.m = stage;
    }
}
