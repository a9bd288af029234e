/*
 * Forwards each call to the inherited intercept with the runtime class's simple name and id 0, so
 * no method here is tagged.
 */
package com.bytedance.privacy.toolkit.service.sys;

import com.bytedance.privacy.toolkit.service.core.IServiceHookBase;

import java.lang.reflect.Method;

public class WallpaperManager extends IServiceHookBase {
    @Override
    public Object invoke(Object obj, Method method, Object[] args) throws Throwable {
        int ops = 0;
        return intercept(getClass().getSimpleName(), method, args, ops);
    }
}
