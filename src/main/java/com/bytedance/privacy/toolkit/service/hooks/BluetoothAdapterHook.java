/*
 * Invocation handler for the Bluetooth adapter that gives getAddress id 10002 and every other
 * method id 0 before calling intercept.
 */
package com.bytedance.privacy.toolkit.service.hooks;

import com.bytedance.privacy.toolkit.service.core.IServiceHookBase;

import java.lang.reflect.Method;

public class BluetoothAdapterHook extends IServiceHookBase {
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        int feature;
        switch (method.getName()) {
            case "getAddress":
                feature = 10002;
                break;
            default:
                feature = 0;
        }
        return intercept("BluetoothAdapter", method, args, feature);
    }
}
