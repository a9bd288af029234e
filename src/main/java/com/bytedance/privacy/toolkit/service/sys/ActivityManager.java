/*
 * Gives four task, process and service queries their own ids and leaves every other name at 0. On
 * each call it first passes the object stored at construction to setInfo, then hands the call to
 * the inherited intercept under this class's simple name.
 */
package com.bytedance.privacy.toolkit.service.sys;

import com.bytedance.privacy.toolkit.service.core.IServiceHookBase;

import java.lang.reflect.Method;

public class ActivityManager extends IServiceHookBase {
    private Object base;

    public ActivityManager(Object base) {
        this.base = base;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // id of the sensitive API handed to intercept, 0 when the call is not tracked
        int id = 0;
        switch (method.getName()) {
            case "getRecentTasks":
                id = 10022;
                break;
            case "getTasks":
                id = 10023;
                break;

            case "getRunningAppProcesses":
                id = 10024;
                break;

            case "getServices":
                id = 10025;
                break;
            default:
                break;
        }

        // Runs before intercept on every call, unlisted names included, and always with the
        // constructor's object.
        setInfo(base);
        return intercept(this.getClass().getSimpleName(), method, args, id);
    }
}
