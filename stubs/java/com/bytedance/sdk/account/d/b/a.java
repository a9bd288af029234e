// Sign-in stand-in: part of a plain replacement for the account (passport) SDK, written from the app's
// callers; the real sign-in service is not rebuilt. See AccountStandIn for what it does.
package com.bytedance.sdk.account.d.b;

import org.json.JSONObject;

/** Reads the user from a passport response's data. */
public final class a {
    private a() {
    }

    public static com.bytedance.sdk.account.user.a b(JSONObject response, JSONObject data) {
        com.bytedance.sdk.account.user.a user = new com.bytedance.sdk.account.user.a();
        if (data != null) {
            user.userId = data.optLong("user_id");
            user.name = data.optString("name", "");
            user.mobile = data.optString("mobile", "");
        }
        return user;
    }
}
