package com.bytedance.privacy.toolkit.service.sys;

import com.bytedance.privacy.toolkit.service.core.IServiceHookBase;

import java.lang.reflect.Method;

/**
 * Hook that tracks only the adapter address query. Everything else is forwarded to intercept with
 * id 0.
 */
public class Bluetooth extends IServiceHookBase {
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // id of the sensitive API handed to intercept, 0 when the call is not tracked
        int id = 0;
        // Matched by name alone, so any overload of getAddress also gets 10002.
        switch (method.getName()) {
            case "getAddress":
                id = 10002;
                break;
        }
        return intercept(this.getClass().getSimpleName(), method, args, id);
    }
}
