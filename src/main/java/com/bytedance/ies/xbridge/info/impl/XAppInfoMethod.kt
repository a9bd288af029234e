package com.bytedance.ies.xbridge.info.impl

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.info.base.AppInfoMethod
import com.bytedance.ies.xbridge.info.model.AppInfoResult
import com.bytedance.ies.xbridge.model.params.ApiParams
import com.dalralor.foundation.AppUtils

/**
 * x.getAppInfo: the app's identity from its AppInfoProvider, read through the same members the app
 * hands on as appId, appName, appVersion, channel and device id elsewhere (the install id from the
 * refresh-token slot).
 */
class XAppInfoMethod : AppInfoMethod() {

    override fun executeAppInfo(params: ApiParams, callback: AppInfoCallback, type: XBridgePlatformType) {
        val appInfoProvider = AppUtils.getAppHelper()
        val result = AppInfoResult().apply {
            appID = appInfoProvider.getLogLevel().toString()
            appName = appInfoProvider.getHost()
            appVersion = appInfoProvider.flavor
            channel = appInfoProvider.appKey
            deviceID = appInfoProvider.getAccessToken()
            installID = appInfoProvider.getRefreshToken()
        }
        // Always answered at once on the calling thread; there is no failure path here.
        callback.onSuccess(result)
    }
}
