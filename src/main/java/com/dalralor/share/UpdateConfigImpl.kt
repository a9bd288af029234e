/*
 * Builds the update library's configuration on request, wiring in ElUpdateAppContext,
 * ForceExitHandler and values from the app helper.
 */
package com.dalralor.share

import com.ss.android.update.IUpdateConfig
import com.ss.android.update.UpdateConfig
import com.ss.android.update.UpdateStrategyInfo
import com.dalralor.foundation.AppUtils
import com.dalralor.foundation.utils.ActivityTracker
import java.lang.ref.WeakReference

class UpdateConfigImpl : IUpdateConfig {

    private var updateStrategyInfo: UpdateStrategyInfo? = null

    override fun getUpdateConfig(): UpdateConfig {
        val builder = UpdateConfig.Builder()
        builder.setAppCommonContext(ElUpdateAppContext())
        builder.setIUpdateForceExit(ForceExitHandler)
        builder.setFormalAuthority(AppUtils.getAppHelper().getProcessName())
        // The strategy object is created once, with the new strategy enabled, and later calls
        // reuse it.
        if (updateStrategyInfo == null) {
            updateStrategyInfo = UpdateStrategyInfo()
            updateStrategyInfo?.updateNewStrategyEnable = true
        }
        updateStrategyInfo?.let {
            // This is refreshed on every call, so it points at the activity that was on top when
            // the latest config was built. Because the reference is weak, it does not keep that
            // activity alive.
            it.currentActivity = WeakReference(ActivityTracker.getTopActivity())
        }
        builder.setUpdateStrategyInfo(updateStrategyInfo)
        builder.setNotifyIcon(AppUtils.getAppHelper().getThemeRes())
        builder.deviceId(AppUtils.getAppHelper().getAccessToken())
        builder.newUiEnable(false)
        return builder.build()
    }
}
