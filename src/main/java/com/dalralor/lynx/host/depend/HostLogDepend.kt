package com.dalralor.lynx.host.depend

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.base.runtime.depend.IHostLogDepend
import com.bytedance.ies.xbridge.base.runtime.depend.IReportADLogResultCallback
import com.bytedance.ies.xbridge.base.runtime.model.HostReportADLogParams
import com.bytedance.ies.xbridge.model.context.BridgeContext
import com.ss.android.common.lib.AppLogNewUtils
import org.json.JSONObject

/**
 * Page events go to the app's event log; the app shows no ads in its pages, so an ad log is
 * refused.
 */
class HostLogDepend : IHostLogDepend {
    override fun onEventV3Map(eventName: String, params: Map<String, String>) {
        // The string map is turned into the event's JSON params as it is, so every value is sent
        // as a string.
        AppLogNewUtils.onEventV3(eventName, JSONObject(params))
    }

    override fun handleReportADLog(bridgeContext: BridgeContext?, methodName: String, params: HostReportADLogParams,
                                   callback: IReportADLogResultCallback, type: XBridgePlatformType) {
        // Every ad log request fails at once with code 0 and this message, and nothing is
        // reported.
        callback.onFailure(0, "no ad log in this app")
    }
}
