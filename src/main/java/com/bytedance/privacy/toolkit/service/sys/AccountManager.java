/*
 * Maps six account-related method names to numeric ids. It hands every call, with its arguments
 * and this class's simple name as the label, to the inherited intercept and returns whatever that
 * gives back.
 */
package com.bytedance.privacy.toolkit.service.sys;

import com.bytedance.privacy.toolkit.service.core.IServiceHookBase;

import java.lang.reflect.Method;

public class AccountManager extends IServiceHookBase {
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // id of the sensitive API handed to intercept, 0 when the call is not tracked
        int id = 0;
        // Matching is by name only, so every overload of a listed method gets the same id, and any
        // unlisted name keeps 0.
        switch (method.getName()) {
            case "getAccounts":
                id = 10044;
                break;
            case "getAccountsAsUser":
                id = 10045;
                break;
            case "getAccountsByFeatures":
                id = 10046;
                break;
            case "addAccount":
                id = 10048;
                break;
            case "addAccountExplicitly":
                id = 10049;
                break;
            case "getAccountsByTypeForPackage":
                id = 10051;
                break;
        }

        return intercept(this.getClass().getSimpleName(), method, args, id);
    }
}
