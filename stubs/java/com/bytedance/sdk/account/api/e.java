// Sign-in stand-in: part of a plain replacement for the account (passport) SDK, written from the app's
// callers; the real sign-in service is not rebuilt. See AccountStandIn for what it does.
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.AccountStandIn;
import com.bytedance.sdk.account.user.a;

/** The signed-in account's state: a() signed in, b() user id, e() name, h() phone, d() avatar, g() description, i() the user. */
public class e {
    public boolean a() {
        return AccountStandIn.currentUser() != null;
    }

    public long b() {
        a user = AccountStandIn.currentUser();
        return user == null ? 0L : user.userId;
    }

    public String e() {
        a user = AccountStandIn.currentUser();
        return user == null ? "" : user.name;
    }

    public String h() {
        a user = AccountStandIn.currentUser();
        return user == null ? "" : user.mobile;
    }

    public String d() {
        a user = AccountStandIn.currentUser();
        return user == null ? "" : user.avatarUrl;
    }

    public String g() {
        a user = AccountStandIn.currentUser();
        return user == null ? "" : user.description;
    }

    public a i() {
        return AccountStandIn.currentUser();
    }

    /** Registers a listener of account events. */
    public void a(b_2 listener) {
        AccountStandIn.addListener(listener);
    }
}
