/*
 * Handles the SDK's logout result: success clears local account state through
 * AccountManager.onLogout and then runs onSuccess, while failure runs onError, picks a message and
 * logs it.
 */
package com.dalralor.account.util

import com.bytedance.sdk.account.api.a.c
import com.bytedance.sdk.account.b_2
import com.ss.android.agilelogger.ALog
import com.dalralor.account.R
import com.dalralor.foundation.utils.ToastUtils
import com.dalralor.foundation.utils.getStringRes

internal class LogoutCallback(
    private val onSuccess: Runnable?,
    private val onError: Runnable?,
    private val showError: Boolean
) : b_2<c>() {

    override fun a(v: c?, errorCode: Int) {
        onError?.run()
        // Uses v.g when it is non-empty and the default error string otherwise; the toast shows
        // only when showError is true.
        if (v?.g?.isNotEmpty() == true) {
            v.g
        } else {
            getStringRes(R.string.account_x_default_error_msg)
        }.also { mes ->
            if (showError) {
                ToastUtils.show(mes)
            }
            ALog.e("AccountManager","passport logout error! $mes")
        }
    }

    override fun d(v: c?) {
        AccountManager.onLogout()
        onSuccess?.run()
    }
}
