// Sign-in stand-in: part of a plain replacement for the account (passport) SDK, written from the app's
// callers; the real sign-in service is not rebuilt. See AccountStandIn for what it does.
package com.bytedance.sdk.account.g.a;

import org.json.JSONObject;

/** Common part of the mobile API results: n the raw JSON of an error, o the cancel-account token. */
public class MobileApiResult {
    public JSONObject n;
    public String o;
}
