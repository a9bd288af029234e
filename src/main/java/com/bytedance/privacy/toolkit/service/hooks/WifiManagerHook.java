/*
 * Invocation handler for the Wi-Fi manager that gives the scan-result and configured-network
 * queries their own ids and every other method id 0 before calling intercept.
 */
package com.bytedance.privacy.toolkit.service.hooks;

import com.bytedance.privacy.toolkit.service.core.IServiceHookBase;

import java.lang.reflect.Method;

public class WifiManagerHook extends IServiceHookBase {
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        int serviceId;
        switch (method.getName()) {
            case "getScanResults":
                serviceId = 10026;
                break;
            case "getConfiguredNetworks":
                serviceId = 10027;
                break;
            default:
                serviceId = 0;
        }
        return intercept("WifiManager", method, args, serviceId);
    }
}
