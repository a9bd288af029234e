/*
 * Holds the state behind the one-tap phone login page. It looks up the device's phone number and
 * carrier, publishes readiness through loginReadyData, and runs the one-tap login through a
 * MobileOneLoginHelper that it owns and cancels on destroy. prepareOneKeyLogin fills mobileNumber,
 * carrierText and the inherited netType through updateCarrier and setMobileNumber.
 * startOneKeyLogin then reports either completion or a fallback result to the callback. Readiness
 * is set only through setMobileNumber (true) and markNotReady (false).
 */
package com.dalralor.account.login

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.bytedance.sdk.account.api.d.d
import com.bytedance.sdk.account.platform.e
import com.ss.android.agilelogger.ALog
import com.dalralor.account.R
import com.dalralor.account.util.AccountManager
import com.dalralor.account.widget.MobileOneLoginHelper
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.foundation.utils.getStringRes

class MobileOneLoginViewModel : BaseLoginViewModel() {
    private var mobileNumber: String? = null
    private var carrierText: String? = null
    private val oneKeyLoginHelper = MobileOneLoginHelper()

    /**
     * Posted true by setMobileNumber and false by markNotReady; a single prepareOneKeyLogin can
     * post true twice.
     */
    val loginReadyData = MutableLiveData<Boolean>()

    val mobileNumberOrEmpty: String
        get() = mobileNumber ?: ""

    val carrierTextOrEmpty: String
        get() = carrierText ?: ""

    private fun markNotReady() {
        loginReadyData.value = false
    }

    val netTypeOrEmpty: String
        get() = netType ?: ""

    override fun onDestroy() {
        super.onDestroy()
        oneKeyLoginHelper.cancel()
    }

    /**
     * Shows loading first. In both overrides below, the UI steps run only while the view model's
     * context is still alive, so a result that arrives after the page is gone changes no view.
     */
    fun startOneKeyLogin() {
        showLoading()
        oneKeyLoginHelper.oneKeyLogin(object : e(ContextUtils.getAppContext()) {
            // AccountManager.onLoginSuccess runs even when the context is gone; only hiding the
            // loading and calling onComplete depend on it.
            override fun a(response: d) {
                AccountManager.onLoginSuccess()
                if (ContextUtils.isContextAlive(this@MobileOneLoginViewModel.getContext())) {
                    hideLoading()
                    callback?.onComplete()
                }
            }

            override fun a(response: com.bytedance.sdk.account.platform.a.b) {
                if (ContextUtils.isContextAlive(this@MobileOneLoginViewModel.getContext())) {
                    hideLoading()
                    val result = response as com.bytedance.sdk.account.platform.a.g
                    // errorCode and message start as 0 and null and are filled only when m is 4, 2
                    // or 3; for any other m the code stays 0 and the generic path below runs.
                    var errorCode = 0
                    var message: String? = null
                    when (result.m) {
                        4 -> {
                            errorCode = result.f
                            message = result.h
                        }

                        2, 3 -> {
                            // A missing or non-numeric c becomes 0 instead of failing, and the
                            // parse error is logged.
                            errorCode = try {
                                result.c?.toInt() ?: 0
                            } catch (e: Exception) {
                                ALog.d("BaseLoginViewModel", e.message)
                                0
                            }
                            message = result.d
                        }
                    }
                    // Only code 1075 opens the give-up dialog. Every other code, 0 included, logs
                    // the message, shows the switch-login toast and sends result 4 with the
                    // current net type to the callback.
                    if (errorCode == 1075) {
                        showGiveUpDialog(result.o)
                    } else {
                        ALog.e("BaseLoginViewModel", message)
                        ToastUtils2.showToast(getStringRes(R.string.account_x_switch_login_type))
                        val extra = Bundle()
                        extra.putString("net_type", netType)
                        callback?.onResult(4, extra)
                    }
                }
            }
        })
    }

    fun prepareOneKeyLogin() {
        // The helper's cached map is used first, and only when both mobile and net type are
        // non-empty, so the page can be marked ready before the lookup below runs.
        if (MobileOneLoginHelper.hasPhoneInfo()) {
            val phoneInfoMap = MobileOneLoginHelper.getPhoneInfoMap()
            val mobile = phoneInfoMap["mobile"] ?: ""
            val netType = phoneInfoMap["net_type"] ?: ""
            if (mobile.isNotEmpty() && netType.isNotEmpty()) {
                updateCarrier(netType)
                setMobileNumber(mobile)
            }
        }

        oneKeyLoginHelper.getPhoneInfo(object : com.bytedance.sdk.account.platform.a.a {
            // A non-empty security_phone is enough here; an empty or unknown net type passes
            // through updateCarrier without changing the carrier.
            override fun a(bundle: Bundle?) {
                val mobile = bundle?.getString("security_phone") ?: ""
                val netType = bundle?.getString("net_type") ?: ""
                if (mobile.isNotEmpty()) {
                    updateCarrier(netType)
                    setMobileNumber(mobile)
                }
            }

            // On this path the cached map is read again, and the page is marked not ready unless
            // the map holds both a non-empty mobile and a non-empty net type.
            override fun c(response: com.bytedance.sdk.account.platform.a.b?) {
                val phoneInfoMap = MobileOneLoginHelper.getPhoneInfoMap()
                val mobile = phoneInfoMap["mobile"]
                val netType = phoneInfoMap["net_type"]
                if (mobile == null || mobile.isEmpty() || netType == null || netType.isEmpty()) {
                    markNotReady()
                } else {
                    updateCarrier(netType)
                    setMobileNumber(mobile)
                }
            }
        })
    }

    private fun setMobileNumber(mobileNumber: String) {
        this.mobileNumber = mobileNumber
        loginReadyData.value = true
    }

    /**
     * telecom_v2 is stored as telecom, so netType only ever holds mobile, unicom or telecom. Any
     * other input leaves netType and carrierText as they were; for example, an empty string keeps
     * a carrier set earlier.
     */
    fun updateCarrier(netType: String) {
        when (netType) {
            "mobile" -> {
                this.netType = "mobile"
                carrierText = getStringRes(R.string.account_x_carrier_text_mobile)
            }

            "unicom" -> {
                this.netType = "unicom"
                carrierText = getStringRes(R.string.account_x_carrier_text_unicom)
            }

            "telecom", "telecom_v2" -> {
                this.netType = "telecom"
                carrierText = getStringRes(R.string.account_x_carrier_text_telecom)
            }
        }
    }
}
