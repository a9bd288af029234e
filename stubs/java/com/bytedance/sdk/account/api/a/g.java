// Sign-in stand-in: part of a plain replacement for the account (passport) SDK, written from the app's
// callers; the real sign-in service is not rebuilt. See AccountStandIn for what it does.
package com.bytedance.sdk.account.api.a;

/** Code verification response: b() the ticket that proves the code was checked. */
public class g extends b {
    public String ticket;

    public g(boolean success, int api) {
        super(success, api);
    }

    public String b() {
        return ticket;
    }
}
