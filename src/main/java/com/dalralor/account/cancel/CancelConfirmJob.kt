/*
 * Submits the cancellation confirmation. start takes a value ticket, a cancel ticket, and token
 * and abandon strings that default to empty. It builds a conf from CancelUrls.confirmUrl with all
 * four as pairs and calls d() on the new job. Neither JSON overload keeps any data, so the caller
 * only receives the outcome that b(success, error) builds.
 */
package com.dalralor.account.cancel

import android.content.Context

import com.bytedance.sdk.account.api.a.b
import com.bytedance.sdk.account.c.a
import com.bytedance.sdk.account.d.j

import org.json.JSONObject

// 提交注销确认的接口
class CancelConfirmJob(
    context: Context?,
    conf: a?,
    call: com.bytedance.sdk.account.api.a.a<*>
) : j<b>(context, conf, call) {

    override fun a(
        response: b?
    ) {
    }
    override fun a(
        dataJson: JSONObject?,
        response: JSONObject?
    ) {
    }
    override fun b(
        dataJson: JSONObject?,
        response: JSONObject?
    ) {
    }

    override fun b(
        success: Boolean,
        error: com.bytedance.sdk.account.c.b?
    ): b {
        // Builds a new response on every call with api code 10001. On success c is set to true. On
        // failure e gets error.b, or -1 when error is null, and g gets error.c.
        val response: b = com.bytedance.sdk.account.api.a.b(
            success,
            10001
        ).also {
            if (success) {
                it.c = success
            } else {
                it.e = error?.b ?: -1
                it.g = error?.c
            }
        }
        return response
    }

    companion object {
        fun start(
            context: Context?,
            valueTicket: String,
            cancelTicket: String,
            token: String = "",
            abandon: String = "",
            call: com.bytedance.sdk.account.api.a.a<*>
        ) {
            createJob(
                context = context,
                valueTicket = valueTicket,
                cancelTicket = cancelTicket,
                token = token,
                abandon = abandon,
                call = call
            ).d()
        }

        private fun createJob(
            context: Context?,
            valueTicket: String,
            cancelTicket: String,
            token: String,
            abandon: String,
            call: com.bytedance.sdk.account.api.a.a<*>
        ): CancelConfirmJob {
            // Empty token and abandon values are still passed to the builder as pairs, not left
            // out.
            val conf = a.a()
                .a(CancelUrls.confirmUrl)
                .a("value_ticket", valueTicket)
                .a("cancel_ticket", cancelTicket)
                .a("token", token)
                .a("abandon", abandon)
                .b()
            return CancelConfirmJob(
                context = context,
                conf = conf,
                call = call
            )
        }
    }
}
