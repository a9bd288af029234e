package com.bytedance.ies.xbridge.network.impl

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.model.params.ApiParams
import com.bytedance.ies.xbridge.network.data.ApiParamsResult
import com.bytedance.ies.xbridge.network.method.ApiParamsMethod
import com.dalralor.foundation.AppUtils
import com.ss.android.common.applog.NetUtil

/**
 * x.getAPIParams: the parameters the app's network layer adds to each API request: the common
 * parameters and the app version parameter that ApiInterceptor adds.
 */
class XApiParamsMethod : ApiParamsMethod() {

    override fun requestApi(params: ApiParams, callback: ApiParamsCallback, type: XBridgePlatformType) {
        val commonParams = linkedMapOf<String, String>()
        // linkedMapOf keeps the order in which the common params were put.
        NetUtil.putCommonParams(commonParams, true)
        // Set after the common params, so it replaces any "el_app_version" they hold. The value is
        // the env type's string form.
        commonParams["el_app_version"] = AppUtils.getAppHelper().envType.toString()
        callback.onSuccess(ApiParamsResult().also { it.apiParams = commonParams })
    }
}
