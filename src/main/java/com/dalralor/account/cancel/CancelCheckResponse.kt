/*
 * Holds the parsed check reply: the raw JSON, the cancel ticket and three audit pass flags, each
 * false until CancelCheckJob sets it.
 */
package com.dalralor.account.cancel

import com.bytedance.sdk.account.api.a.b

import org.json.JSONObject

class CancelCheckResponse(
    success: Boolean,
    api: Int
) : b(success, api) {
    var json: JSONObject? = null
    var cancelTicket : String = ""
    var commonAudit : Boolean = false
    var punishAudit : Boolean = false
    var businessAudit : Boolean = false
}
