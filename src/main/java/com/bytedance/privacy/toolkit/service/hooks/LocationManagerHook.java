/*
 * Invocation handler for the location manager: last-location and current-location reads get their
 * own ids, and all listener or update registrations share one, before intercept runs.
 */
package com.bytedance.privacy.toolkit.service.hooks;

import com.bytedance.privacy.toolkit.service.core.IServiceHookBase;

import java.lang.reflect.Method;

public class LocationManagerHook extends IServiceHookBase {
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        int feature;
        switch (method.getName()) {
            case "getLastLocation":
                feature = 10008;
                break;
            case "getCurrentLocation":
                feature = 10010;
                break;
            case "registerLocationListener":
            case "requestLocationUpdates":
            case "registerLocationPendingIntent":
                // Three registration methods share 10012, so they cannot be told apart by id.
                feature = 10012;
                break;
            default:
                feature = 0;
        }
        return intercept("LocationManager", method, args, feature);
    }
}
