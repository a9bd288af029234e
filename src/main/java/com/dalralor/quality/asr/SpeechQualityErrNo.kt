/*
 * Defines one error code whose ErrorInfo number and tip come from a BaseErrNo built for the
 * constant; SpeechQualityTracker.fail reports it.
 */
package com.dalralor.quality.asr

import com.dallaren.quality.ErrorInfo
import com.dalralor.quality.BaseErrNo

enum class SpeechQualityErrNo(errNo: Int, errTips: String): ErrorInfo {
    CALLBACK_FAIL(-300, "识别失败");
    private val delegate = BaseErrNo(errNo, errTips)
    override val errNo: Int
        get() = delegate.errNo
    override val errTips: String
        get() = delegate.errTips
}
