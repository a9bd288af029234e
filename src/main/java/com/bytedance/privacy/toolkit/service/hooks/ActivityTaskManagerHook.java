/*
 * Invocation handler for the activity task manager: passes its wrapped target to setInfo, then
 * sends each call through intercept, with a feature id only for the two task queries.
 */
package com.bytedance.privacy.toolkit.service.hooks;

import com.bytedance.privacy.toolkit.service.core.IServiceHookBase;

import java.lang.reflect.Method;

public class ActivityTaskManagerHook extends IServiceHookBase {
    private Object target;

    public ActivityTaskManagerHook(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String methodName = method.getName();
        // getRecentTasks and getTasks use the same ids as in ActivityManagerHook, so either
        // service path reports under one id.
        int serviceId = 0;
        switch (methodName) {
            case "getRecentTasks":
                serviceId = 10022;
                break;
            case "getTasks":
                serviceId = 10023;
                break;
            default:
                break;
        }
        setInfo(target);
        return intercept("ActivityTaskManger", method, args, serviceId);
    }
}
