/*
 * Invocation handler for the SMS manager: maps text, multipart and data send methods to feature
 * ids before calling intercept.
 */
package com.bytedance.privacy.toolkit.service.hooks;

import com.bytedance.privacy.toolkit.service.core.IServiceHookBase;

import java.lang.reflect.Method;

public class SmsManagerHook extends IServiceHookBase {
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        int featrue;
        switch (method.getName()) {
            case "sendTextForSubscriber":
                featrue = 10035;
                break;
            case "sendMultipartTextForSubscriber":
            // Both multipart variants share id 10034.
            case "sendMultipartTextForSubscriberWithOptions":
                featrue = 10034;
                break;
            case "sendDataForSubscriber":
                featrue = 10033;
                break;
            default:
                featrue = 0;
        }
        return intercept("SmsManager", method, args, featrue);
    }
}
