/*
 * Runs the login step of the cancellation flow and returns an f response with user info and extra
 * JSON. start builds a conf from CancelUrls.loginUrl with a "type" of "1" or "0" taken from
 * needPreviewPage and the token. It ends the builder with c() rather than the b() the other jobs
 * use, then calls d(). The two JSON overloads fill userInfo and extraJson, and b(success, error)
 * copies both into the response.
 */
package com.dalralor.account.cancel

import android.content.Context

import com.bytedance.sdk.account.api.a.f
import com.bytedance.sdk.account.c.a
import com.bytedance.sdk.account.d.j

import org.json.JSONObject

// 注销流程的登录接口
class CancelLoginJob(
    context: Context?,
    conf: a?,
    call: com.bytedance.sdk.account.api.a.a<*>
) : j<f>(context, conf, call) {

    private var userInfo: com.bytedance.sdk.account.user.a? = null
    private var extraJson: JSONObject? = null

    override fun a(
        dataJson: JSONObject?,
        response: JSONObject?
    ) {
        // Keeps the whole response here, while the other overload keeps dataJson instead;
        // whichever runs last decides what i holds.
        extraJson = response
    }

    @Throws(Exception::class)
    override fun b(
        dataJson: JSONObject?,
        response: JSONObject?
    ) {
        // If this parse throws, extraJson is not updated, because it is only assigned after the
        // parse returns.
        userInfo = com.bytedance.sdk.account.d.b.a.b(dataJson, response)
        extraJson = dataJson
    }

    override fun b(
        success: Boolean,
        error: com.bytedance.sdk.account.c.b?
    ): f {
        val response = f(success, 90003).apply {
            if (success) {
                this.c = success
                this.k = userInfo
            } else {
                this.e = error?.b ?: -1
                this.g = error?.c
            }
            // i is set in both branches, so a failed response also carries extraJson, or null if
            // neither JSON overload ran.
            i = extraJson
        }
        return response
    }

    override fun a(
        response: f?
    ) {
    }

    companion object {
        fun start(context: Context?, needPreviewPage: Boolean, token: String, call: com.bytedance.sdk.account.api.a.a<*>) {
            createJob(
                context = context,
                needPreviewPage = needPreviewPage,
                token = token,
                call = call
            ).d()
        }

        private fun createJob(context: Context?, needPreviewPage: Boolean, token: String, call: com.bytedance.sdk.account.api.a.a<*>): CancelLoginJob {
            val conf = a.a()
                .a(CancelUrls.loginUrl)
                .a("type", if(needPreviewPage) "1" else "0")
                .a("token", token)
                .c()
            return CancelLoginJob(
                context = context,
                conf = conf,
                call = call
            )
        }
    }
}
