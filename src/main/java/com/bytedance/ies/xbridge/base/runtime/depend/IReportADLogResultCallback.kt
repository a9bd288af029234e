package com.bytedance.ies.xbridge.base.runtime.depend

import com.bytedance.ies.xbridge.model.results.VoidResultModel

/**
 * Success carries the result and a message; failure carries a code and a message.
 */
interface IReportADLogResultCallback {
    fun onSuccess(result: VoidResultModel, msg: String)

    fun onFailure(code: Int, msg: String)
}
