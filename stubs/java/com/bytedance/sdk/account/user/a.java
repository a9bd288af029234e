// Sign-in stand-in: part of a plain replacement for the account (passport) SDK, written from the app's
// callers; the real sign-in service is not rebuilt. See AccountStandIn for what it does.
package com.bytedance.sdk.account.user;

import java.util.LinkedHashMap;
import java.util.Map;

/** The signed-in user: id, name, phone, avatar, description and the third-party accounts bound to it. */
public class a {
    public long userId;
    public String name = "";
    public String mobile = "";
    public String avatarUrl = "";
    public String description = "";
    public final Map<String, UserInfo2> bindMap = new LinkedHashMap<>();
}
