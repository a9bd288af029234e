/*
 * Secondary error code that can turn itself into event parameters. Construction goes through the
 * companion invoke, so SubErrNo(3, "timeout") reads like a constructor call while still passing
 * the proxy hook. toEvent then adds sub_err_no 3 and sub_err_tips timeout onto QualityReporter's
 * common parameters.
 */
package com.dalralor.quality

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dallaren.quality.ErrorInfo
import com.dallaren.quality.EventParams
import com.dallaren.quality.QualityReporter

// 子错误码
class SubErrNo private constructor(
    override val errNo: Int,
    override val errTips: String
): ErrorInfo {

    fun toEvent(): EventParams {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8019)
        return if (proxy.isSupported) proxy.result as EventParams else QualityReporter.getCommonParams().put("sub_err_no" to errNo).put("sub_err_tips" to errTips)
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        operator fun invoke(errNo: Int, errTips: String): SubErrNo {
            val proxy = PatchProxy.proxy(arrayOf(errNo, errTips), this, changeQuickRedirect, false, 8018)
            return if (proxy.isSupported) proxy.result as SubErrNo else SubErrNo(errNo, errTips)
        }
    }
}
