package com.bytedance.ies.xbridge.account.impl

import android.content.Context
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.account.base.AbstractLoginMethod
import com.bytedance.ies.xbridge.account.status.ContextParams
import com.bytedance.ies.xbridge.account.status.StatusResult
import com.dalralor.platform.entity.LoginPendingAction
import com.dalralor.platform.services.Services

/**
 * x.login through the app's account service: a signed-in user is answered at once; otherwise the
 * login screen opens and the page is answered once the login's pending action runs.
 */
class LoginMethod : AbstractLoginMethod() {

    override fun handle(params: ContextParams, callback: LoginCallback, type: XBridgePlatformType) {
        val context = resolve(Context::class.java)
        val accountService = Services.getAccountService()
        // The checks run in this order; each missing dependency fails with code 0 and stops there.
        if (context == null) {
            callback.onFailure(0, "context is null")
        } else if (accountService == null) {
            callback.onFailure(0, "accountService is null")
        } else if (accountService.isLogin) {
            // A user who is already signed in is answered at once, without opening the login
            // screen.
            callback.onSuccess(loggedIn())
        } else {
            // The callback is answered here only through the pending action, so the page gets no
            // answer unless that action runs.
            accountService.gotoLogin(context, null, LoginPendingAction(action = Runnable { callback.onSuccess(loggedIn()) }))
        }
    }

    private fun loggedIn(): StatusResult = StatusResult().also { it.status = "loggedIn" }
}
