// Sign-in stand-in: part of a plain replacement for the account (passport) SDK, written from the app's
// callers; the real sign-in service is not rebuilt. See AccountStandIn for what it does.
package com.bytedance.sdk.account.api.a;

import org.json.JSONObject;

/** Base response: c success, e error code, f platform error code, g error message, h platform message, i raw JSON, p cancel-account token. */
public class b {
    public final int api;
    public boolean c;
    public int e;
    public int f;
    public String g;
    public String h;
    public JSONObject i;
    public String p;

    public b(boolean success, int api) {
        this.c = success;
        this.api = api;
    }
}
