/*
 * Stand-in for the AppLog (Tea) SDK's device-listener registry (not served by any registry).
 */
package com.ss.android.common.applog;

import com.ss.android.deviceregister.DeviceRegisterManager;

public class TeaAgentHelper {
    private TeaAgentHelper() {
    }

    public static void addOnDeviceConfigUpdateListener(DeviceRegisterManager.OnDeviceConfigUpdateListener listener) {
        AppLog.addDeviceConfigUpdateListener(listener);
    }
}
