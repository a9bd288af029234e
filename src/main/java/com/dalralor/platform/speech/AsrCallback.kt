/*
 * Defines the callbacks a speech recognition caller receives: each response, flagged final or not,
 * error events, completion, and log reports whose extra fields default to false or null.
 */
package com.dalralor.platform.speech

import com.dalralor.speech.asr.ASRResponse
import com.dalralor.speech.asr.ASRResponseError

interface AsrCallback {
    fun onFinish()
    fun onResponse(response: ASRResponse, isFinal: Boolean)
    fun onEvent(error: ASRResponseError)
    fun onReportLog(
        toneName: String,
        finished: Boolean = false,
        isStop: Boolean = false,
        willReConnect: Boolean = false,
        response: ASRResponse? = null,
        error: ASRResponseError? = null,
    )
}
