/*
 * Holds the user check reply: the raw JSON, user and auth type codes that stay -1 until parsed,
 * the old-process flag and the value ticket.
 */
package com.dalralor.account.cancel

import com.bytedance.sdk.account.api.a.b

import org.json.JSONObject

class CancelUserCheckResponse(
    success: Boolean,
    api: Int
) : b(success, api) {
    var json: JSONObject? = null
    var userType = -1
    var authType = -1
    var inOldProcess = false
    var valueTicket: String = ""
}
