// Sign-in stand-in: part of a plain replacement for the account (passport) SDK, written from the app's
// callers; the real sign-in service is not rebuilt. See AccountStandIn for what it does.
package com.bytedance.sdk.account.c;

/** Error of an API job: b the code, c the message. */
public class b {
    public final int b;
    public final String c;

    public b(int code, String message) {
        this.b = code;
        this.c = message;
    }
}
