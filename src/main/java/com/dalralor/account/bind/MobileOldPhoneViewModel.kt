/*
 * Holds the verify ticket from the fragment arguments and sends the SMS-code request for a phone
 * number. sendSmsCode validates the number, shows loading and then calls accountApi with either a
 * caller-given handler or a default one. The default d override hides loading and sends result
 * 2001 with the number details. The default a override hides loading and shows a toast.
 */
package com.dalralor.account.bind

import android.os.Bundle
import android.text.TextUtils
import com.bytedance.sdk.account.api.a.d
import com.bytedance.sdk.account.g.a.j
import com.bytedance.sdk.account.g.b.a.g
import com.dalralor.account.R
import com.dalralor.account.login.BaseLoginViewModel
import com.dalralor.account.util.AccountManager
import com.dalralor.account.util.ChannelParams
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.foundation.utils.InputTextUtils
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.foundation.utils.getStringRes

class MobileOldPhoneViewModel : BaseLoginViewModel() {
  private var verifyTicket: String? = null

  override fun parseExtJson(arguments: Bundle?) {
    super.parseExtJson(arguments)
    // Stays null when there are no arguments or the key is missing. It is passed on to the API
    // call unchanged.
    verifyTicket = arguments?.getString("verify_ticket")
  }

  fun sendSmsCode(areaCode: String, mobile: String, handler: g? = null) {
    val mobileReal = areaCode + mobile
    // Validation is skipped when the user is logged in or when area code and number are both
    // empty. Example: logged out with an invalid number shows a toast only if the context is
    // alive, then returns before loading is shown.
    if (!AccountManager.isLogin && !TextUtils.isEmpty(mobileReal) && !InputTextUtils.isPhoneNumber(mobileReal)) {
      if (ContextUtils.isContextAlive(getContext()))
        ToastUtils2.showToast(getStringRes(R.string.account_x_mobile_num_error_tips))
      return
    }

    showLoading()

    // A supplied handler fully replaces the default one, so it must call hideLoading itself.
    val callback: g = handler ?: object : g() {
      override fun d(response: d<j>) {
        if (ContextUtils.isContextAlive(getContext())) {
          hideLoading()

          val bundle = Bundle()
          bundle.putInt("from_account_page", 2000)
          bundle.putString("mobile_num", mobile)
          bundle.putString("area_code", areaCode)
          bundle.putString("net_type", netType)
          // Only delivered when the outer callback is non-null and the context is alive.
          this@MobileOldPhoneViewModel.callback?.onResult(2001, bundle)
        }
      }

      override fun a(response: d<j>, error: Int) {
        if (ContextUtils.isContextAlive(getContext())) {
          hideLoading()

          val message =
            if (TextUtils.isEmpty(response.g)) defaultErrorMsg else response.g
          response.k.n?.optJSONObject("data")
          ToastUtils2.showToast(message)
        }
      }
    }
    accountApi?.a(
      mobileReal,
      28,
      0,
      verifyTicket,
      -1,
      0,
      null,
      null,
      ChannelParams.getChannelParams(),
      callback
    )
  }
}
