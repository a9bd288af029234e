/*
 * Stand-in for the device registration SDK (not served by any registry): no registration server is
 * reached; the stand-in event log (AppLog) issues the device and install ids itself and tells these
 * listeners when it has them.
 */
package com.ss.android.deviceregister;

public class DeviceRegisterManager {
    private DeviceRegisterManager() {
    }

    public interface OnDeviceConfigUpdateListener {
        void onRemoteConfigUpdate(boolean success, boolean needCheckOuterDid);

        void onDeviceRegistrationInfoChanged(String deviceId, String installId);

        void onDidLoadLocally(boolean success);
    }
}
