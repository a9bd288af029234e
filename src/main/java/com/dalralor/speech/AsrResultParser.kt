package com.dalralor.speech

import com.dalralor.speech.asr.ASRResponse
import com.dalralor.speech.asr.ASRResponseError
import org.json.JSONObject

/**
 * Reads the recognition engine's JSON payloads: a result
 * `{"reqid", "code", "message", "result": [{"text"}]}` and an error `{"err_code", "err_msg", "reqid"}`.
 */
object AsrResultParser {

    fun parseResponse(json: String): ASRResponse {
        val response = ASRResponse(rawJsonResult = json)
        val payload = runCatching { JSONObject(json) }.getOrNull() ?: return response
        response.reqId = payload.optString("reqid")
        response.code = payload.optInt("code")
        response.message = payload.optString("message")
        // The text of the first result, the best hypothesis.
        response.text = payload.optJSONArray("result")?.optJSONObject(0)?.optString("text").orEmpty()
        return response
    }

    fun parseError(json: String): ASRResponseError {
        val payload = runCatching { JSONObject(json) }.getOrNull() ?: return ASRResponseError(errMsg = json)
        return ASRResponseError(payload.optInt("err_code", -1), payload.optString("err_msg"), payload.optString("reqid"))
    }

    fun buildError(code: Int, message: String?, detail: String?): ASRResponseError {
        val errMsg = if (detail.isNullOrEmpty()) message.orEmpty() else "${message.orEmpty()} $detail"
        return ASRResponseError(code, errMsg)
    }
}
