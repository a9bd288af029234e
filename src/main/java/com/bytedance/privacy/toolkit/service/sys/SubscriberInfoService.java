/*
 * Gives four subscriber and device identifier lookups their own ids by method name, then passes
 * every call to the inherited intercept under the runtime class's simple name.
 */
package com.bytedance.privacy.toolkit.service.sys;

import com.bytedance.privacy.toolkit.service.core.IServiceHookBase;

import java.lang.reflect.Method;

public class SubscriberInfoService extends IServiceHookBase {
    @Override
    public Object invoke(Object obj, Method method, Object[] args) throws Throwable {
        // id of the watched API call; 0 for calls that are not watched
        int ops = 0;
        switch (method.getName()) {
            // Uses id 10016, the same id Telephony gives getLine1NumberForDisplay.
            case "getLine1NumberForSubscriber":
                ops = 10016;
                break;
            // Shares id 10004 with getDeviceId and getDeviceIdWithFeature in Telephony.
            case "getDeviceIdForPhone":
                ops = 10004;
                break;
            case "getSubscriberIdForSubscriber":
                ops = 10006;
                break;
            case "getIccSerialNumberForSubscriber":
                ops = 10001;
                break;
        }
        return intercept(getClass().getSimpleName(), method, args, ops);
    }
}
