/*
 * Fetches the pre-cancellation user check result and parses it into CancelUserCheckResponse. start
 * needs only a context and a callback: the conf carries CancelUrls.userCheckUrl with no
 * parameters, and d() is called on the new job. The parsing overload keeps its result in the
 * response field. b(success, error) returns that object with c updated, or a new one with api code
 * 90001 if parsing never ran.
 */
package com.dalralor.account.cancel

import android.content.Context

import com.bytedance.sdk.account.c.a
import com.bytedance.sdk.account.d.j

import org.json.JSONObject

// 获取注销前的用户检查结果
class CancelUserCheckJob(
    context: Context?, conf: a?,
    call: com.bytedance.sdk.account.api.a.a<*>
) : j<CancelUserCheckResponse>(context, conf, call) {

    /**
     * Stays null unless b(dataJson, response) has run.
     */
    private var response: CancelUserCheckResponse? = null

    override fun a(
        dataJson: JSONObject?,
        response: JSONObject?
    ) {}
    override fun b(
        dataJson: JSONObject?,
        response: JSONObject?
    ) {
        this.response = CancelUserCheckResponse(true, 90001).also {
            it.json = response
        }
        // optInt gives 0 for a missing key, so the -1 fallback applies only when response itself
        // is null.
        this.response?.userType = response?.optInt("userType") ?: -1
        this.response?.authType = response?.optInt("authType") ?: -1
        this.response?.inOldProcess = response?.optBoolean("in_old_process") ?: false

        this.response?.valueTicket = response?.optString("value_ticket") ?: ""
        // Logs the parsed fields, without the ticket.
        com.bytedance.ug.sdk.share.impl.j.a.a("CancelUserCheckJob", "userType = ${this.response?.userType}, authType = ${this.response?.authType}, inOldProcess = ${this.response?.inOldProcess}")
    }

    override fun a(
        response: CancelUserCheckResponse?
    ) {}

    override fun b(
        success: Boolean,
        error: com.bytedance.sdk.account.c.b?
    ): CancelUserCheckResponse{
        // 复用已解析的响应,否则新建
        return (response?.apply { this.c = success } ?: CancelUserCheckResponse(success, 90001)).apply {
            // On failure e and g are overwritten from error, with -1 when error is null, while
            // parsed fields are kept.
            if (!success) {
                this.e = error?.b ?: -1
                this.g = error?.c
            }
        }
    }

    companion object {
        fun start(context: Context?, call: com.bytedance.sdk.account.api.a.a<*>) {
            createJob(context, call).d()
        }

        private fun createJob(
            context: Context?,
            call: com.bytedance.sdk.account.api.a.a<*>
        ): CancelUserCheckJob {
            val conf = a.a()
                .a(CancelUrls.userCheckUrl)
                .b()
            return CancelUserCheckJob(
                context = context,
                conf = conf,
                call = call
            )
        }
    }

}
