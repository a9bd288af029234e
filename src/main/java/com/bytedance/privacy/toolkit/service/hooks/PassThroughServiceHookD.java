/*
 * Invocation handler that sends every call through intercept with id 0, labelled with its simple
 * class name.
 */
package com.bytedance.privacy.toolkit.service.hooks;

import com.bytedance.privacy.toolkit.service.core.IServiceHookBase;

import java.lang.reflect.Method;

public class PassThroughServiceHookD extends IServiceHookBase {
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        return intercept(this.getClass().getSimpleName(), method, args, 0);
    }
}
