package com.bytedance.privacy.toolkit.service.sys;

import com.bytedance.privacy.toolkit.service.core.IServiceHookBase;

import java.lang.reflect.Method;

/**
 * Hook that tags only connectDevice. All other camera service calls reach intercept with id 0.
 */
public class CameraManager extends IServiceHookBase {
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // id of the sensitive API handed to intercept, 0 when the call is not tracked
        int id = 0;
        // Only connectDevice is tracked. The default branch leaves id at 0.
        switch (method.getName()) {
            case "connectDevice":
                id = 10052;
                break;
            default:
                break;
        }
        return intercept(this.getClass().getSimpleName(), method, args, id);
    }
}
