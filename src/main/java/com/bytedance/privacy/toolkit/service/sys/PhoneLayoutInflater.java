/*
 * Forwards every call reaching invoke unchanged to the inherited intercept, labelled with this
 * class's simple name and id 0.
 */
package com.bytedance.privacy.toolkit.service.sys;

import com.bytedance.privacy.toolkit.service.core.IServiceHookBase;

import java.lang.reflect.Method;

public class PhoneLayoutInflater extends IServiceHookBase {
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        return intercept(this.getClass().getSimpleName(), method, args, 0);
    }
}
