/*
 * Stores a string, with a fixed prefix, in two places: the system clipboard (after passing it
 * through p.c) and the "new_user_mode_account" user data of an AccountManager account. Reading
 * checks the clipboard text first (after passing it through p.a) and then the account, and returns
 * the text after the prefix. The matched Account is cached in a static field that setAccount and
 * getAccount share. Every call into a system service swallows its Throwable.
 */
package com.ss.android.deviceregister.newusermode;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.p;

public class NewUserModeUtil {
    /**
     * Marks a value as written by setData; for example, setData("abc") stores
     * "newUserModeUtil:abc", and getData strips the 16 prefix characters to return "abc".
     */
    private static final String prefix = "newUserModeUtil:";
    /**
     * Once set, getAccount returns it without a lookup; setAccount(null) forces a fresh search.
     */
    private static Account mAccount;
    private static final String TAG = "NewUserModeUtil";

    public static void setAccount(Account account) {
        mAccount = account;
    }

    private static String decryptFromAccount(Context context) {
        String str = "";
        try {
            // getAccount may return null; any exception yields "", which then fails the prefix
            // check in getData.
            return AccountManager.get(context).getUserData(getAccount(context), "new_user_mode_account");
        } catch (Throwable unused) {
            return str;
        }
    }

    private static String decryptFromClipboard(Context context) {
        String str = "";
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService("clipboard");
            if (clipboardManager != null) {
                ClipData primaryClip = clipboardManager.getPrimaryClip();
                if (primaryClip != null && primaryClip.getItemCount() > 0) {
                    // Only the first clip item is read; a null getText throws, is caught, and
                    // returns "".
                    return p.a(primaryClip.getItemAt(0).getText().toString(), new Boolean[0]);
                }
            }
        } catch (Throwable unused) {
        }
        return str;
    }

    public static String getData(Context context) {
        String decryptFromClipboard = decryptFromClipboard(context);
        // A prefixed clipboard value wins over the account value.
        if (decryptFromClipboard != null && decryptFromClipboard.startsWith(prefix)) {
            return decryptFromClipboard.substring(prefix.length());
        }
        String decryptFromAccount = decryptFromAccount(context);
        if (decryptFromAccount == null || !decryptFromAccount.startsWith(prefix)) {
            // Returns an empty string, never null, when neither store holds a prefixed value.
            return "";
        }
        return decryptFromAccount.substring(prefix.length());
    }

    // Finds the account of this package's type whose name equals the app label, and caches it.
    private static Account getAccount(Context context) {
        if (mAccount != null) {
            return mAccount;
        }
        AccountManager accountManager = AccountManager.get(context);
        String packageName = context.getPackageName();
        int labelRes = context.getApplicationInfo().labelRes;
        String str = null;
        try {
            str = context.getString(labelRes);
        } catch (Throwable unused) {
        }
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(packageName)) {
            Account[] accountsByType = accountManager.getAccountsByType(packageName);
            for (Account account : accountsByType) {
                if (account != null && str.equals(account.name)) {
                    mAccount = account;
                    break;
                }
            }
            // Stays null when no account matches, so the next call searches again.
            return mAccount;
        }
        return null;
    }

    private static void encryptToAccount(Context context, String str) {
        try {
            AccountManager accountManager = AccountManager.get(context);
            Account account = getAccount(context);
            if (accountManager != null) {
                // Only writes to an account that already exists; none is created.
                if (account != null) {
                    accountManager.setUserData(account, "new_user_mode_account", str);
                }
            }
        } catch (Throwable unused) {
        }
    }

    private static void encryptToClipboard(Context context, String str) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService("clipboard");
            if (clipboardManager != null) {
                // Overwrites the user's current clipboard content.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("", p.c(str)));
            }
        } catch (Throwable unused) {
        }
    }

    public static void setData(Context context, String str) {
        // Each store catches its own failure, so a clipboard error does not stop the account
        // write.
        String str2 = prefix + str;
        encryptToClipboard(context, str2);
        encryptToAccount(context, str2);
    }
}
