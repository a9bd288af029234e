/*
 * Gives three per-subscriber identity getters their own ids and keeps 0 for every other name. It
 * then passes each call, with this class's simple name, to the inherited intercept.
 */
package com.bytedance.privacy.toolkit.service.sys;

import com.bytedance.privacy.toolkit.service.core.IServiceHookBase;

import java.lang.reflect.Method;

public class PhoneSubInfo extends IServiceHookBase {
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // id of the sensitive API handed to intercept, 0 when the call is not tracked
        int id = 0;
        // There is no default case, so any name not listed here keeps id 0.
        switch (method.getName()) {
            case "getSubscriberIdForSubscriber":
                id = 10006;
                break;

            case "getIccSerialNumberForSubscriber":
                id = 10001;
                break;

            case "getLine1NumberForSubscriber":
                id = 10016;
                break;
        }
        return intercept(this.getClass().getSimpleName(), method, args, id);
    }
}
