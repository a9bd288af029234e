// Sign-in stand-in: part of a plain replacement for the account (passport) SDK, written from the app's
// callers; the real sign-in service is not rebuilt. See AccountStandIn for what it does.
package com.bytedance.sdk.account.e;

import com.bytedance.sdk.account.AccountStandIn;
import com.bytedance.sdk.account.e.a.a.c;

import java.util.Map;

/** The profile API: a updates the signed-in user's fields (name, description, avatar). */
public class b {
    public void a(Map<String, String> params, Map<String, String> extra, boolean notifyChange,
            com.bytedance.sdk.account.e.a.a.a_2 callback) {
        String error = AccountStandIn.updateProfile(params);
        c response = new c(error == null, 0);
        if (error != null) {
            response.e = AccountStandIn.currentUser() == null ? AccountStandIn.ERROR_NOT_LOGGED_IN : AccountStandIn.ERROR_BAD_PROFILE;
            response.g = error;
        }
        if (callback != null) {
            AccountStandIn.deliver(() -> { if (response.c) callback.d(response); else callback.a(response, response.e); });
        }
    }
}
