/*
 * Asks for the review status of an account cancellation for a ticket and turns the JSON reply into
 * a CancelCheckResponse. start builds a conf from CancelUrls.checkUrl with the ticket under
 * "value_ticket", makes the job and calls d() on it. b(dataJson, response) stores its parsed
 * result in the response field. b(success, error) reuses that object if the parsing overload has
 * already run, so the audit fields reach the caller. Otherwise it returns a new response with
 * default fields.
 */
package com.dalralor.account.cancel

import android.content.Context

import com.bytedance.sdk.account.c.a
import com.bytedance.sdk.account.d.j

import org.json.JSONObject

// 根据ticket获取用户注销审核状态的接口
class CancelCheckJob(
    context: Context?,
    conf: a?,
    call: com.bytedance.sdk.account.api.a.a<*>
) : j<CancelCheckResponse>(context, conf, call) {

    /**
     * Null until b(dataJson, response) parses a reply; read by b(success, error).
     */
    private var response: CancelCheckResponse? = null

    override fun a(
        dataJson: JSONObject?,
        response: JSONObject?
    ) {
    }
    override fun b(
        dataJson: JSONObject?,
        response: JSONObject?
    ) {
        this.response = CancelCheckResponse(true, 90002).also {
            it.json = response
        }
        // A missing "cancel_ticket" gives an empty string. Each audit flag below reads "pass" in
        // its nested object, so a missing object or key leaves that flag false.
        this.response?.cancelTicket = response?.optString("cancel_ticket") ?: ""
        this.response?.commonAudit = response?.optJSONObject("common_audit")?.optBoolean("pass") ?: false
        this.response?.punishAudit = response?.optJSONObject("punish_audit")?.optBoolean("pass") ?: false
        this.response?.businessAudit = response?.optJSONObject("business_audit")?.optBoolean("pass") ?: false
    }

    override fun a(
        response: CancelCheckResponse?
    ) {
    }

    override fun b(
        success: Boolean,
        error: com.bytedance.sdk.account.c.b?
    ): CancelCheckResponse {
        // 复用已解析的响应,否则新建
        return (response?.apply { this.c = success } ?: CancelCheckResponse(success, 90002)).apply {
            // On failure e takes error.b, or -1 when error is null, and g takes error.c; fields
            // parsed earlier stay on the reused object.
            if (!success) {
                this.e = error?.b ?: -1
                this.g = error?.c
            }
        }
    }

    companion object {
        fun start(
            context: Context?,
            ticket: String,
            call: com.bytedance.sdk.account.api.a.a<*>
        ) {
            createJob(
                context = context,
                ticket = ticket,
                call = call
            ).d()
        }

        private fun createJob(
            context: Context?,
            ticket: String,
            call: com.bytedance.sdk.account.api.a.a<*>
        ): CancelCheckJob {
            val conf = a.a()
                .a(CancelUrls.checkUrl)
                .a("value_ticket", ticket)
                .b()
            return CancelCheckJob(
                context = context,
                conf = conf,
                call = call
            )
        }
    }
}
