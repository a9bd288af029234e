/*
 * Maps five location method names onto three ids. Each call goes to the inherited intercept with
 * its arguments and this class's simple name, and that result is returned.
 */
package com.bytedance.privacy.toolkit.service.sys;

import com.bytedance.privacy.toolkit.service.core.IServiceHookBase;

import java.lang.reflect.Method;

public class LocationManager extends IServiceHookBase {
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // id of the sensitive API handed to intercept, 0 when the call is not tracked
        int id = 0;
        switch (method.getName()) {
            case "getLastLocation":
                id = 10008;
                break;

            case "getCurrentLocation":
                id = 10010;
                break;

            // All three names fall through to id 10011, so listener and pending-intent
            // registrations share one id with requestLocationUpdates.
            case "requestLocationUpdates":
            case "registerLocationListener":
            case "registerLocationPendingIntent":
                id = 10011;
                break;

                default: break;
        }

        return intercept(this.getClass().getSimpleName(), method, args, id);
    }
}
