/*
 * Callbacks for recognition start, interim or final results, errors, and end.
 */
package com.dalralor.speech.asr

interface ASRListener {
    fun onBegin()
    fun onResult(response: ASRResponse, isFinal: Boolean)
    fun onError(error: ASRResponseError)
    fun onEnd()
}
