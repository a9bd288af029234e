// Sign-in stand-in: the core of a plain replacement for the account (passport) SDK, which no registry
// serves and which is not rebuilt. It keeps, in memory, the accounts (by phone), the SMS codes it issued,
// the tickets of checked codes and the signed-in session, and answers the calls of the SDK names the app
// uses (api.f, api.g, api.e): send a code, sign in with a code or a password, bind and change the phone,
// set the password, check a code for a ticket, log out; an account whose cancellation the passport host
// confirmed is removed. A sign-in tells the configured monitor the user and session. Codes are random; a
// sent code is written to the log and held until used. Results reach the caller's callbacks on the main
// thread, as the SDK's do.
package com.bytedance.sdk.account;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.sdk.account.api.a_2;
import com.bytedance.sdk.account.api.b_2;
import com.bytedance.sdk.account.user.a;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AccountStandIn {
    public static final int ERROR_WRONG_CODE = 1202;
    public static final int ERROR_BAD_MOBILE = 1001;
    public static final int ERROR_WRONG_PASSWORD = 1033;
    public static final int ERROR_NOT_LOGGED_IN = 1003;
    public static final int ERROR_BAD_TICKET = 1204;
    public static final int ERROR_BAD_PROFILE = 1105;

    private static final String TAG = "AccountStandIn";
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Accounts, codes, tickets and the session live only in this process's static maps, so all of
     * them are gone after a restart, unlike the passport service, which keeps accounts on its
     * side.
     */
    private static final Map<String, Account> ACCOUNTS = new HashMap<>();
    private static final Map<String, String> CODES = new HashMap<>();
    private static final Map<String, String> TICKETS = new HashMap<>();
    private static final List<b_2> LISTENERS = new CopyOnWriteArrayList<>();
    private static Account current;
    private static String lastCodeMobile = "";
    private static long nextUserId = 100001;

    static final class Account {
        final a user = new a();
        String password;
    }

    private AccountStandIn() {
    }

    /** The code last issued to a phone (the SMS that would have arrived), or null. */
    public static synchronized String issuedCode(String mobile) {
        return CODES.get(normalize(mobile));
    }

    public static synchronized String sendCode(String mobile) {
        String phone = mobile == null || mobile.isEmpty() ? currentMobile() : normalize(mobile);
        if (phone.isEmpty() || !phone.matches("\\+?\\d{6,15}")) {
            return null;
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        CODES.put(phone, code);
        lastCodeMobile = phone;
        // No SMS is sent here: the code is only logged and returned to the caller, unlike the
        // passport service, which texts it to the phone and never hands it to the app.
        Log.i(TAG, "SMS code for " + phone + ": " + code);
        return code;
    }

    /** Checks and uses the code issued to the phone (the last phone sent a code when mobile is empty). */
    public static synchronized boolean useCode(String mobile, String code) {
        String phone = mobile == null || mobile.isEmpty() ? lastCodeMobile : normalize(mobile);
        String issued = CODES.get(phone);
        if (issued == null || !issued.equals(code)) {
            return false;
        }
        CODES.remove(phone);
        return true;
    }

    public static synchronized String ticketFor(String mobile, String code) {
        String phone = mobile == null || mobile.isEmpty() ? lastCodeMobile : normalize(mobile);
        if (!useCode(phone, code)) {
            return null;
        }
        String ticket = UUID.randomUUID().toString();
        TICKETS.put(ticket, phone);
        return ticket;
    }

    public static synchronized boolean useTicket(String ticket) {
        return ticket != null && TICKETS.remove(ticket) != null;
    }

    public static synchronized a signInWithCode(String mobile, String code) {
        String phone = normalize(mobile);
        if (!useCode(phone, code)) {
            return null;
        }
        Account account = ACCOUNTS.get(phone);
        if (account == null) {
            account = new Account();
            account.user.userId = nextUserId++;
            account.user.mobile = national(phone);
            account.user.name = "user" + account.user.userId;
            ACCOUNTS.put(phone, account);
        }
        signIn(account);
        return account.user;
    }

    public static synchronized a signInWithPassword(String mobile, String password) {
        Account account = ACCOUNTS.get(normalize(mobile));
        if (account == null || account.password == null || !account.password.equals(password)) {
            return null;
        }
        signIn(account);
        return account.user;
    }

    public static synchronized boolean setPassword(String password) {
        if (current == null) {
            return false;
        }
        current.password = password;
        return true;
    }

    public static synchronized boolean changeMobile(String mobile, String code) {
        String phone = normalize(mobile);
        if (current == null || ACCOUNTS.containsKey(phone) || !useCode(phone, code)) {
            return false;
        }
        ACCOUNTS.remove(normalize(current.user.mobile));
        current.user.mobile = national(phone);
        ACCOUNTS.put(phone, current);
        post(new a_2(0, false));
        return true;
    }

    public static synchronized void signOut() {
        if (current != null) {
            current = null;
            com.ss.android.token.TTTokenManager.setXTTToken(null);
            PassportHttp.closeSession();
            post(new a_2(1, true));
        }
    }

    /**
     * Sets the signed-in user's fields from the profile update's parameters (name, description,
     * avatar) and tells the listeners the user changed; the error message, or null when saved.
     */
    public static synchronized String updateProfile(Map<String, String> params) {
        if (current == null) {
            return "Not logged in";
        }
        for (Map.Entry<String, String> field : params.entrySet()) {
            String value = field.getValue() == null ? "" : field.getValue();
            switch (field.getKey()) {
                case "name":
                    if (value.trim().isEmpty()) {
                        return "The name can't be empty";
                    }
                    current.user.name = value;
                    break;
                case "description":
                    current.user.description = value;
                    break;
                case "avatar":
                    current.user.avatarUrl = value;
                    break;
                default:
                    return "Unknown field " + field.getKey();
            }
        }
        post(new a_2(0, true));
        return null;
    }

    /**
     * The passport host answered a call with success: a confirmed cancellation (its confirm path, not
     * abandoned) removes the signed-in account, so its number signs up as a new user and its password is gone.
     */
    public static synchronized void answered(String url, Map<String, String> params) {
        String abandon = params.get("abandon");
        if (current != null && url.endsWith("/passport/cancel/confirm/") && !"1".equals(abandon) && !"true".equals(abandon)) {
            ACCOUNTS.remove(normalize(current.user.mobile));
        }
    }

    public static synchronized a currentUser() {
        return current == null ? null : current.user;
    }

    public static void addListener(b_2 listener) {
        LISTENERS.add(listener);
    }

    private static String currentMobile() {
        return current == null ? "" : normalize(current.user.mobile);
    }

    private static void signIn(Account account) {
        boolean changed = current != account;
        current = account;
        String token = UUID.randomUUID().toString();
        com.ss.android.token.TTTokenManager.setXTTToken(token);
        com.ss.android.TTAccountConfig config = com.ss.android.account.TTAccountInit.getConfig();
        if (config != null && config.getMonitor() != null) {
            config.getMonitor().setAppLogInfo(account.user.userId, token);
        }
        PassportHttp.openSession(account.user.userId);
        post(new a_2(0, changed));
    }

    private static void post(a_2 event) {
        for (b_2 listener : LISTENERS) {
            deliver(() -> listener.onReceiveAccountEvent(event));
        }
    }

    public static void deliver(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static String normalize(String mobile) {
        String phone = mobile == null ? "" : mobile.replace(" ", "").replace("-", "");
        // a number given without its area code is in the default area, +86
        return phone.isEmpty() || phone.startsWith("+") ? phone : "+86" + phone;
    }

    /** The user's phone as the account shows it: in the default area, without its area code. */
    private static String national(String phone) {
        return phone.startsWith("+86") ? phone.substring(3) : phone;
    }
}
