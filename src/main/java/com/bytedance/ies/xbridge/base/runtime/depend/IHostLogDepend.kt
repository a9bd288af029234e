package com.bytedance.ies.xbridge.base.runtime.depend

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.base.runtime.model.HostReportADLogParams
import com.bytedance.ies.xbridge.model.context.BridgeContext

/**
 * The host's event log: page events and ad events go to its analytics.
 */
interface IHostLogDepend {
    fun onEventV3Map(eventName: String, params: Map<String, String>)

    /**
     * Answers through the callback instead of a return value, so the host may report
     * asynchronously.
     */
    fun handleReportADLog(bridgeContext: BridgeContext?, methodName: String, params: HostReportADLogParams,
                          callback: IReportADLogResultCallback, type: XBridgePlatformType)
}
