/*
 * Invocation handler for the telecom manager that gives getLine1Number id 10017 and every other
 * method id 0 before intercept.
 */
package com.bytedance.privacy.toolkit.service.hooks;

import com.bytedance.privacy.toolkit.service.core.IServiceHookBase;

import java.lang.reflect.Method;

public class TelecomManagerHook extends IServiceHookBase {
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        int serviceId;
        switch (method.getName()) {
            case "getLine1Number":
                serviceId = 10017;
                break;
            default:
                serviceId = 0;
        }
        return intercept("TelecomManager", method, args, serviceId);
    }
}
