// Carrier one-key sign-in stand-in (part of the account SDK replacement, written from the app's callers): no
// carrier SDK runs here and no SIM answers, so every request reports no carrier token and the app falls
// back to SMS sign-in.
package com.bytedance.sdk.account.platform.base;

/** One-key bind error as the bind flow reads it. */
public class OnekeyLoginErrorResponse extends com.bytedance.sdk.account.platform.a.g {
    public OnekeyLoginErrorResponse(String code, String message, int stage) {
        super(code, message, stage);
    }
}
