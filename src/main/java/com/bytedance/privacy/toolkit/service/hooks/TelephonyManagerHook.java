/*
 * Invocation handler for the telephony manager: maps device identifier, subscriber, line number
 * and cell information methods to feature ids, then calls intercept labelled "TelephonyManager".
 * One method gets a fallback result when intercept throws.
 */
package com.bytedance.privacy.toolkit.service.hooks;

import com.bytedance.privacy.toolkit.service.core.IServiceHookBase;

import java.lang.reflect.Method;

public class TelephonyManagerHook extends IServiceHookBase {
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        int serviceId = 0;
        switch (method.getName()) {
            case "getDeviceId":
            case "getDeviceIdWithFeature":
            case "getDeviceIdForPhone":
                // All three device id variants share 10004.
                serviceId = 10004;
                break;
            case "getIccSerialNumberForSubscriber":
                serviceId = 10001;
                break;
            case "getImeiForSlot":
                serviceId = 10003;
                break;
            case "getMeidForSlot":
                serviceId = 10005;
                break;
            case "getDeviceSoftwareVersionForSlot":
                serviceId = 10007;
                break;
            case "getSubscriberIdForSubscriber":
                serviceId = 10006;
                break;
            case "getLine1NumberForSubscriber":
            case "getLine1NumberForDisplay":
                // Both line number variants share 10016.
                serviceId = 10016;
                break;
            case "getNeighboringCellInfo":
                serviceId = 10013;
                break;
            case "getCellLocation":
                serviceId = 10014;
                break;
            case "getAllCellInfo":
                serviceId = 10015;
                break;
            default:
                break;
        }
        try {
            return intercept("TelephonyManager", method, args, serviceId);
        } catch (Exception e) {
            // Only for getNetworkTypeForSubscriber is an Exception turned into the result 0; for
            // any other method it is rethrown, and a Throwable that is not an Exception is never
            // caught.
            if ("getNetworkTypeForSubscriber".equals(method.getName())) {
                return 0;
            }
            throw e;
        }

    }
}
