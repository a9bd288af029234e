package com.bytedance.privacy.toolkit.service.sys;

import com.bytedance.privacy.toolkit.service.core.IServiceHookBase;

import java.lang.reflect.Method;

/**
 * No method of this service gets an id; calls go through with ops 0.
 */
public class TelecomManager extends IServiceHookBase {
    @Override
    public Object invoke(Object obj, Method method, Object[] args) throws Throwable {
        // id of the watched API call; 0 for calls that are not watched
        int ops = 0;
        // getLine1Number uses 10017, not the 10016 that the Line1Number methods of Telephony and
        // SubscriberInfoService share.
        switch (method.getName()) {
            case "getLine1Number":
                ops = 10017;
                break;
        }
        return intercept(getClass().getSimpleName(), method, args, ops);
    }
}
