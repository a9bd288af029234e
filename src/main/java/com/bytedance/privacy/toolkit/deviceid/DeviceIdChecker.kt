/*
 * Waits for a usable device id, then starts the privacy monitor with it. Each run reads the id. If
 * the id is null, empty or "0", the runnable reposts itself. Otherwise it calls initMonitor with
 * the config and id, and then saves the id under the same "device_id" key that non-main processes
 * read.
 */
package com.bytedance.privacy.toolkit.deviceid

import android.text.TextUtils
import com.bytedance.privacy.toolkit.config.PrivacyToolkit
import com.bytedance.privacy.toolkit.config.ToolkitConfig
import com.bytedance.privacy.toolkit.utils.HookLog
import com.bytedance.privacy.toolkit.utils.KevaRepo
import com.bytedance.privacy.toolkit.utils.MobiusThreadHandler
import com.bytedance.privacy.toolkit.utils.ProcessUtils
import com.ss.android.common.applog.AppLog

class DeviceIdChecker(private val config: ToolkitConfig) : Runnable {
    override fun run() {
        var deviceId = AppLog.getServerDeviceId()

        // outside the main process the id is taken from the shared store
        if (!ProcessUtils.isMainProcess(PrivacyToolkit.getContext())) {
            deviceId = KevaRepo.getRepo().getString("device_id", "")
        }

        if (TextUtils.isEmpty(deviceId) || "0" == deviceId) {
            // 1000 * 10 is a 10,000 ms delay, and there is no retry limit.
            MobiusThreadHandler.getHandler().postDelayed(this, 1000 * 10)
            HookLog.logInfo("did check fail! check later,MainProcess = " + ProcessUtils.isMainProcess(PrivacyToolkit.getContext()))
        } else {
            HookLog.logInfo("did check success! deviceId = " + deviceId + " ,MainProcess = " + ProcessUtils.isMainProcess(PrivacyToolkit.getContext()))
            PrivacyToolkit.getInstance(PrivacyToolkit.getContext()).initMonitor(config, deviceId)
            KevaRepo.getRepo().storeString("device_id", deviceId)
        }
    }
}
