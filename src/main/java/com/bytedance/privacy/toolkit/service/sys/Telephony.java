/*
 * Tags device identifier, cell location and phone number reads by method name with their own ids,
 * then sends every call, tagged or not, to the inherited intercept under the runtime class's
 * simple name.
 */
package com.bytedance.privacy.toolkit.service.sys;

import com.bytedance.privacy.toolkit.service.core.IServiceHookBase;

import java.lang.reflect.Method;

public class Telephony extends IServiceHookBase {
    @Override
    public Object invoke(Object obj, Method method, Object[] args) throws Throwable {
        // id of the watched API call; 0 for calls that are not watched
        int ops = 0;
        // Matching is by name alone, so each overload of a listed name gets the same id and any
        // other name keeps 0.
        switch (method.getName()) {
            // This case has no break and falls through, so both device-id names share id 10004,
            // which SubscriberInfoService also uses for getDeviceIdForPhone.
            case "getDeviceId":
            case "getDeviceIdWithFeature":
                ops = 10004;
                break;
            case "getImeiForSlot":
                ops = 10003;
                break;
            case "getMeidForSlot":
                ops = 10005;
                break;
            case "getDeviceSoftwareVersionForSlot":
                ops = 10007;
                break;
            case "getAllCellInfo":
                ops = 10015;
                break;
            case "getCellLocation":
                ops = 10014;
                break;
            case "getNeighboringCellInfo":
                ops = 10013;
                break;
            // Shares id 10016 with getLine1NumberForSubscriber in SubscriberInfoService.
            case "getLine1NumberForDisplay":
                ops = 10016;
                break;
        }
        return intercept(getClass().getSimpleName(), method, args, ops);
    }

}
