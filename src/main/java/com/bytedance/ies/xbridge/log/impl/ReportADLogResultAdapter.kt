/*
 * Adapts the host's IReportADLogResultCallback to BaseReportADLogMethod's ReportADLogCallback by
 * passing the result, code and message through unchanged. This lets host code report ad-log
 * outcomes straight back to the bridge callback.
 */
package com.bytedance.ies.xbridge.log.impl

import com.bytedance.ies.xbridge.base.runtime.depend.IReportADLogResultCallback
import com.bytedance.ies.xbridge.log.base.BaseReportADLogMethod
import com.bytedance.ies.xbridge.model.results.VoidResultModel

class ReportADLogResultAdapter(private val callback: BaseReportADLogMethod.ReportADLogCallback): IReportADLogResultCallback {
    override fun onSuccess(result: VoidResultModel, msg: String) {
        callback.onSuccess(result, msg)
    }

    override fun onFailure(code: Int, msg: String) {
        callback.onFailure(code, msg)
    }
}
