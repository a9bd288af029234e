/*
 * Handles the result of the CancelLoginJob that queryAccountState starts. When the response's c
 * flag is true and isBind is false, it marks the login through AccountManager.
 */
package com.dalralor.account.login

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.account.api.a.a
import com.bytedance.sdk.account.api.a.b
import com.ss.android.agilelogger.ALog
import com.dalralor.account.util.AccountManager

class ResponseCallback(private val isBind: Boolean) : a<b?>() {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  override fun onResponse(response: b?) {
    if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 418).isSupported) {
        return
    }
    if (response != null) {
      if (response.c && !isBind) {
        AccountManager.onLoginSuccess()
      }
    }
    // Logs every response, even a null one, which Kotlin's toString prints as "null".
    ALog.d("BaseLoginViewModel", response.toString())
  }
}
