/*
 * Mutable recognition result whose fields all default to empty strings or zero.
 */
package com.dalralor.speech.asr

data class ASRResponse(
    var rawJsonResult: String = "",
    var reqId: String = "",
    var code: Int = 0,
    var message: String = "",
    var text: String = ""
)
