/*
 * Gives getRecentTasks and getTasks the same ids that ActivityManager uses, so the two classes
 * differ only by their simple-name label. Each call passes the constructor's object to setInfo
 * before intercept runs.
 */
package com.bytedance.privacy.toolkit.service.sys;

import com.bytedance.privacy.toolkit.service.core.IServiceHookBase;

import java.lang.reflect.Method;

public class ActivityTaskManger extends IServiceHookBase {
    private Object base;

    public ActivityTaskManger(Object base) {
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
        }

        setInfo(base);
        return intercept(this.getClass().getSimpleName(), method, args, id);
    }
}
