/*
 * Invocation handler for the account manager: maps four account-listing method names to fixed
 * feature ids and sends every call through intercept labelled "AccountManager".
 */
package com.bytedance.privacy.toolkit.service.hooks;

import com.bytedance.privacy.toolkit.service.core.IServiceHookBase;

import java.lang.reflect.Method;

public class AccountManagerHook extends IServiceHookBase {
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        switch (method.getName()) {
            case "getAccounts":
                return intercept("AccountManager", method, args, 10044);
            case "getAccountsAsUser":
                return intercept("AccountManager", method, args, 10045);
            case "getAccountsByFeatures":
                return intercept("AccountManager", method, args, 10046);
            case "getAccountsByTypeForPackage":
                return intercept("AccountManager", method, args, 10051);
            default:
                // Any other method still goes through intercept, with id 0.
                return intercept("AccountManager", method, args, 0);
        }
    }
}
