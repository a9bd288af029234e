/*
 * Invocation handler for the sensor manager: maps sensor lookup, listing and listener registration
 * methods to feature ids, then calls intercept labelled "SensorManager".
 */
package com.bytedance.privacy.toolkit.service.hooks;

import com.bytedance.privacy.toolkit.service.core.IServiceHookBase;

import java.lang.reflect.Method;

public class SensorManagerHook extends IServiceHookBase {
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        int featrue;
        switch (method.getName()) {
            case "getDefaultSensor":
                featrue = 10028;
                break;
            case "getDynamicSensorList":
                featrue = 10029;
                break;
            case "getSensorList":
                featrue = 10030;
                break;
            case "getSensors":
                featrue = 10031;
                break;
            case "registerListener":
                featrue = 10032;
                break;
            default:
                // Unlisted methods still reach intercept, with id 0.
                featrue = 0;
        }
        return intercept("SensorManager", method, args, featrue);
    }
}
