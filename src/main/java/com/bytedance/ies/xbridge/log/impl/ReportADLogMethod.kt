/*
 * Implements the ad-log report by copying the parsed fields into HostReportADLogParams and
 * delegating to the host log dependency. The callback is wrapped in ReportADLogResultAdapter so
 * the host's outcome reaches the bridge caller. The dependency comes from the bridge-resolved
 * DependProvider if it has one, else from the default provider.
 */
package com.bytedance.ies.xbridge.log.impl

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.base.runtime.depend.DependProvider
import com.bytedance.ies.xbridge.base.runtime.depend.IHostLogDepend
import com.bytedance.ies.xbridge.base.runtime.model.HostReportADLogParams
import com.bytedance.ies.xbridge.log.base.BaseReportADLogMethod
import com.bytedance.ies.xbridge.log.model.ReportADLogParams

/**
 * Report AD Log
 */
class ReportADLogMethod : BaseReportADLogMethod() {

    override fun reportADLog(
        params: ReportADLogParams,
        callback: ReportADLogCallback,
        type: XBridgePlatformType
    ) {
        // The fields are positional, so their order must match the HostReportADLogParams
        // constructor.
        val hostParams = HostReportADLogParams(
            params.getTag(), params.getLabel(), params.getRefer(),
            params.getIsAd(), params.getAdId(), params.getLogExtra(), params.getExtra())

        // When no host log dependency is found, the call fails with code 0.
        getHostLogDepend()?.handleReportADLog(
            bridgeContext, name, hostParams, ReportADLogResultAdapter(callback), type
        ) ?: callback.onFailure(0, "hostLogDepend is null")
    }

    private fun getHostLogDepend(): IHostLogDepend? {
        // A resolved provider wins only if it carries a hostLogDepend; otherwise the default
        // provider is asked, and null results when neither has one.
        val result = resolve(DependProvider::class.java)
        result?.hostLogDepend?.run {
            return this
        }
        return DependProvider.getDefault()?.hostLogDepend
    }
}
