// Carrier one-key sign-in stand-in (part of the account SDK replacement, written from the app's callers): no
// carrier SDK runs here and no SIM answers, so every request reports no carrier token and the app falls
// back to SMS sign-in.
package com.bytedance.sdk.account.platform.a;

/** Authorization error: b the user cancelled, c the error code, d the message. */
public class b {
    public boolean b;
    public String c;
    public String d;
    /** A second message, read when d is empty; the stand-in's errors carry none. */
    public String e;

    public b(String code, String message) {
        this.c = code;
        this.d = message;
    }
}
