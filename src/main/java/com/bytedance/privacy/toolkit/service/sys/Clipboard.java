/*
 * Maps seven clipboard method names onto six ids. It passes each call, its arguments and this
 * class's simple name to the inherited intercept and returns that result.
 */
package com.bytedance.privacy.toolkit.service.sys;

import com.bytedance.privacy.toolkit.service.core.IServiceHookBase;

import java.lang.reflect.Method;

public class Clipboard extends IServiceHookBase {
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // id of the sensitive API handed to intercept, 0 when the call is not tracked
        int id = 0;
        switch (method.getName()) {
            // These two names fall through to the same id 10036, so only the Method object passed
            // alongside tells intercept which one was called.
            case "getPrimaryClip":
            case "getUserPrimaryClip":
                id = 10036;
                break;
            case "getPrimaryClipDescription":
                id = 10038;
                break;
            case "setPrimaryClip":
                id = 10037;
                break;
            case "hasPrimaryClip":
                id = 10041;
                break;
            case "hasClipboardText":
                id = 10042;
                break;
            case "clearPrimaryClip":
                id = 10043;
                break;
        }

        return intercept(this.getClass().getSimpleName(), method, args, id);
    }
}
