/*
 * Treats a JSON response as successful only when its "message" field equals "success"; a null
 * response gives false.
 */
package com.dalralor.secondparty.settings

import org.json.JSONObject

/**
 * Response Validator
 */
object ResponseValidator {
    fun isSuccess(response: JSONObject?): Boolean {
        return response?.let { "success" == it.optString("message") } == true
    }
}
