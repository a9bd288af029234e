/*
 * Hands every call it receives to the inherited intercept under the runtime class's simple name,
 * always with id 0, so no method here is singled out.
 */
package com.bytedance.privacy.toolkit.service.sys;

import com.bytedance.privacy.toolkit.service.core.IServiceHookBase;

import java.lang.reflect.Method;

public class ShortcutService extends IServiceHookBase {
    @Override
    public Object invoke(Object obj, Method method, Object[] args) throws Throwable {
        int ops = 0;
        return intercept(getClass().getSimpleName(), method, args, ops);
    }
}
