/*
 * Tags sensor lookups and listener registration by method name with their own ids, then hands
 * every call to the inherited intercept under the runtime class's simple name.
 */
package com.bytedance.privacy.toolkit.service.sys;

import com.bytedance.privacy.toolkit.service.core.IServiceHookBase;

import java.lang.reflect.Method;

public class SystemSensorManager extends IServiceHookBase {
    @Override
    public Object invoke(Object obj, Method method, Object[] args) throws Throwable {
        // id of the watched API call; 0 for calls that are not watched
        int ops = 0;
        // Only names are compared, so all overloads of a listed name get one id, and unlisted
        // names stay at 0.
        switch (method.getName()) {
            case "getDefaultSensor":
                ops = 10028;
                break;
            case "getDynamicSensorList":
                ops = 10029;
                break;
            case "getSensorList":
                ops = 10030;
                break;
            case "getSensors":
                ops = 10031;
                break;
            // Registering for sensor events gets its own id, 10032, apart from the four lookup
            // calls.
            case "registerListener":
                ops = 10032;
                break;
        }
        return intercept(getClass().getSimpleName(), method, args, ops);
    }
}
