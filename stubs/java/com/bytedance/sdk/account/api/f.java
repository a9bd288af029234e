// Sign-in stand-in: part of a plain replacement for the account (passport) SDK, written from the app's
// callers; the real sign-in service is not rebuilt. See AccountStandIn for what it does.
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.AccountStandIn;
import com.bytedance.sdk.account.api.a.d;
import com.bytedance.sdk.account.g.a.MobileApiResult;

import java.util.Map;

/** The mobile account API: SMS codes, sign-in by code or password, binding and changing the phone, passwords. */
public class f {
    private static final int API = 0;

    /** Sends a sign-in code to the phone. */
    public void a(String mobile, com.bytedance.sdk.account.g.b.a.g callback) {
        a(mobile, 24, callback);
    }

    /** Sends a code of the given type to the phone (the signed-in user's phone when mobile is empty). */
    public void a(String mobile, int type, com.bytedance.sdk.account.g.b.a.g callback) {
        String code = AccountStandIn.sendCode(mobile);
        finish(callback, code != null, new com.bytedance.sdk.account.g.a.j(), AccountStandIn.ERROR_BAD_MOBILE, "Invalid phone number");
    }

    /** Sends a code of the given type, with the ticket of an earlier check and the channel parameters. */
    public void a(String mobile, int type, int unbindExist, String ticket, int checkRegister, int flags,
                  String extra, String captcha, Map<String, String> channelParams, com.bytedance.sdk.account.g.b.a.g callback) {
        a(mobile, type, callback);
    }

    /** Signs in with the code sent to the phone. */
    public void a(String mobile, String code, String captcha, com.bytedance.sdk.account.g.b.a.f callback) {
        boolean ok = AccountStandIn.signInWithCode(mobile, code) != null;
        finish(callback, ok, new com.bytedance.sdk.account.g.a.i(), AccountStandIn.ERROR_WRONG_CODE, "Wrong verification code");
    }

    /** Signs in with a phone and password. */
    public void a(String mobile, String password, String captcha, com.bytedance.sdk.account.g.b.a.h callback) {
        boolean ok = AccountStandIn.signInWithPassword(mobile, password) != null;
        finish(callback, ok, new com.bytedance.sdk.account.g.a.k(), AccountStandIn.ERROR_WRONG_PASSWORD, "Wrong account or password");
    }

    /** Binds the phone to a third-party profile and signs in. */
    public void a(String mobile, String code, String profileKey, String extra, com.bytedance.sdk.account.g.b.a.a callback) {
        boolean ok = AccountStandIn.signInWithCode(mobile, code) != null;
        finish(callback, ok, new com.bytedance.sdk.account.g.a.a(), AccountStandIn.ERROR_WRONG_CODE, "Wrong verification code");
    }

    /** Binds the phone to the signed-in account. */
    public void a(String mobile, String code, String captcha, int unbindExist, com.bytedance.sdk.account.g.b.a.b callback) {
        boolean ok = AccountStandIn.changeMobile(mobile, code);
        finish(callback, ok, new com.bytedance.sdk.account.g.a.b(), AccountStandIn.ERROR_WRONG_CODE, "Wrong verification code");
    }

    /** Changes the signed-in account's phone, with the new phone's code and the old phone's ticket. */
    public void a(String mobile, String code, String captcha, String ticket, com.bytedance.sdk.account.g.b.a.c callback) {
        boolean ok = AccountStandIn.useTicket(ticket) && AccountStandIn.changeMobile(mobile, code);
        finish(callback, ok, new com.bytedance.sdk.account.g.a.c(), AccountStandIn.ERROR_WRONG_CODE, "Wrong verification code");
    }

    /** Resets the signed-in account's password with the ticket in extra. */
    public void a(String mobile, String password, String captcha, Map<String, String> extra, com.bytedance.sdk.account.g.b.a.d callback) {
        boolean ok = extra != null && AccountStandIn.useTicket(extra.get("ticket"))
                && AccountStandIn.setPassword(password);
        finish(callback, ok, new com.bytedance.sdk.account.g.a.d(), AccountStandIn.ERROR_BAD_TICKET, "Verification expired");
    }

    /** Sets the signed-in account's password with the ticket of a checked code. */
    public void a(String password, String ticket, com.bytedance.sdk.account.api.b.d callback) {
        boolean ok = AccountStandIn.useTicket(ticket) && AccountStandIn.setPassword(password);
        com.bytedance.sdk.account.api.d.e response = new com.bytedance.sdk.account.api.d.e(ok, API);
        fail(response, ok, AccountStandIn.ERROR_BAD_TICKET, "Verification expired");
        AccountStandIn.deliver(() -> { if (ok) callback.d(response); else callback.a(response, response.e); });
    }

    /** Checks the code sent to the phone and hands back a ticket. */
    public void a(String mobile, String code, int type, com.bytedance.sdk.account.api.b.a callback) {
        String ticket = AccountStandIn.ticketFor(mobile, code);
        com.bytedance.sdk.account.api.d.a response = new com.bytedance.sdk.account.api.d.a(ticket != null, API);
        response.k = ticket;
        fail(response, ticket != null, AccountStandIn.ERROR_WRONG_CODE, "Wrong verification code");
        AccountStandIn.deliver(() -> { if (response.c) callback.d(response); else callback.a(response, response.e); });
    }

    /** Checks the code last sent (for the given type) and hands back a ticket. */
    public void a(String code, int type, boolean consume, com.bytedance.sdk.account.g.b.a.i callback) {
        String ticket = AccountStandIn.ticketFor("", code);
        com.bytedance.sdk.account.api.a.g response = new com.bytedance.sdk.account.api.a.g(ticket != null, API);
        response.ticket = ticket;
        fail(response, ticket != null, AccountStandIn.ERROR_WRONG_CODE, "Wrong verification code");
        AccountStandIn.deliver(() -> { if (response.c) callback.d(response); else callback.a(response, response.e); });
    }

    private static void fail(com.bytedance.sdk.account.api.a.b response, boolean ok, int code, String message) {
        if (!ok) {
            response.e = code;
            response.g = message;
        }
    }

    private static <T extends MobileApiResult> void finish(com.bytedance.sdk.account.b_2<d<T>> callback, boolean ok, T result,
                                                           int code, String message) {
        d<T> response = new d<>(ok, API, result);
        fail(response, ok, code, message);
        AccountStandIn.deliver(() -> { if (ok) callback.d(response); else callback.a(response, code); });
    }
}
