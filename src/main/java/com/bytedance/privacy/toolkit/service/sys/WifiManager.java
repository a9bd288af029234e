/*
 * Tags the Wi-Fi scan-result and saved-network lookups by method name, then hands every call to
 * the inherited intercept under the runtime class's simple name.
 */
package com.bytedance.privacy.toolkit.service.sys;

import com.bytedance.privacy.toolkit.service.core.IServiceHookBase;

import java.lang.reflect.Method;

public class WifiManager extends IServiceHookBase {
    @Override
    public Object invoke(Object obj, Method method, Object[] args) throws Throwable {
        // id of the watched API call; 0 for calls that are not watched
        int ops = 0;
        // The match is on the name only, so overloads share the id, and any other name keeps 0.
        switch (method.getName()) {
            case "getScanResults":
                ops = 10026;
                break;
            case "getConfiguredNetworks":
                ops = 10027;
                break;
        }
        return intercept(getClass().getSimpleName(), method, args, ops);
    }
}
