/*
 * Tags three message-sending calls with their own ids by method name, then hands every call,
 * tagged or not, to the inherited intercept under the runtime class's simple name.
 */
package com.bytedance.privacy.toolkit.service.sys;

import com.bytedance.privacy.toolkit.service.core.IServiceHookBase;

import java.lang.reflect.Method;

public class SmsManager extends IServiceHookBase {
    @Override
    public Object invoke(Object obj, Method method, Object[] args) throws Throwable {
        // id of the watched API call; 0 for calls that are not watched
        int ops = 0;
        // Only the method name is matched, so every overload of a listed name gets the same id,
        // and any other name keeps 0.
        switch (method.getName()) {
            case "sendMultipartTextForSubscriber":
                ops = 10034;
                break;
            case "sendTextForSubscriber":
                ops = 10035;
                break;
            case "sendDataForSubscriber":
                ops = 10033;
                break;
        }
        return intercept(getClass().getSimpleName(), method, args, ops);
    }
}
