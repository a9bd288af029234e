// Sign-in stand-in: part of a plain replacement for the account (passport) SDK, written from the app's
// callers; the real sign-in service is not rebuilt. See AccountStandIn for what it does.
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.AccountStandIn;

import java.util.Map;

/** The session API: a logs the signed-in user out. */
public class g {
    public void a(String logoutScene, Map<String, String> extra, com.bytedance.sdk.account.b_2<com.bytedance.sdk.account.api.a.c> callback) {
        boolean signedIn = AccountStandIn.currentUser() != null;
        AccountStandIn.signOut();
        com.bytedance.sdk.account.api.a.c response = new com.bytedance.sdk.account.api.a.c(signedIn, 0);
        if (!signedIn) {
            response.e = AccountStandIn.ERROR_NOT_LOGGED_IN;
            response.g = "Not logged in";
        }
        if (callback != null) {
            AccountStandIn.deliver(() -> { if (response.c) callback.d(response); else callback.a(response, response.e); });
        }
    }

    /** Reads the signed-in user's info again (scene names the reason); fails when nobody is signed in. */
    public void a(String scene, com.bytedance.sdk.account.api.b.b callback) {
        com.bytedance.sdk.account.api.d.c response = new com.bytedance.sdk.account.api.d.c(AccountStandIn.currentUser() != null, 0);
        if (!response.c) {
            response.e = AccountStandIn.ERROR_NOT_LOGGED_IN;
            response.g = "Not logged in";
        }
        if (callback != null) {
            AccountStandIn.deliver(() -> { if (response.c) callback.d(response); else callback.a(response, response.e); });
        }
    }
}
