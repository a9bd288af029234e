/*
 * Keeps the one-tap binding state: the carrier, the masked number and the normalised network type,
 * which it exposes through hasPhoneInfo, and it runs the bind through MobileOneLoginHelper.
 * initCarrierState first applies cached phone info, then always asks the helper for fresh info.
 * Each usable answer overwrites the fields and posts true, while a failure with no usable cache
 * posts false. bindMobile shows loading, then either refreshes the account and completes, or turns
 * the error code into a toast, a give-up dialog, or result 51 for the callback.
 */
package com.dalralor.account.bind

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.bytedance.sdk.account.g.a.h
import com.bytedance.sdk.account.platform.base.OnekeyLoginErrorResponse
import com.ss.android.agilelogger.ALog
import com.dalralor.account.R
import com.dalralor.account.login.BaseLoginViewModel
import com.dalralor.account.util.AccountManager
import com.dalralor.account.widget.MobileOneLoginHelper
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.foundation.utils.ToastUtils
import com.dalralor.foundation.utils.getStringRes

/**
 * 一键绑定手机号ViewModel
 */
class MobileOneBindViewModel : BaseLoginViewModel() {

    // 一键登录助手
    private val loginHelper: MobileOneLoginHelper = MobileOneLoginHelper()

    // 运营商文字
    private var carrierText: String? = null

    // 掩码手机号
    private var maskedPhone: String? = null

    // 清理资源
    override fun onDestroy() {
        super.onDestroy()
        loginHelper.cancel()
    }

    /**
     * 获取网络类型字符串
     */
    fun getNetType2(): String {
        // netType holds only the normalised values set by setCarrierByNetType, or an empty string
        // before any carrier is known.
        return netType ?: ""
    }

    /**
     * 绑定手机号
     */
    fun bindMobile() {
        showLoading()
        // 调用一键登录助手执行绑定
        loginHelper.oneKeyLogin(object : com.bytedance.sdk.account.platform.d(ContextUtils.getAppContext(), profileKey){
            override fun a(response: com.bytedance.sdk.account.api.a.d<h>) {
                // The account refresh and success toast run even if the context is gone; only
                // hiding the loading state and calling onComplete wait for a live context.
                AccountManager.refreshAccount()
                ToastUtils.showToast(R.string.account_x_bind_login_success_tips)
                if (ContextUtils.isContextAlive(this@MobileOneBindViewModel.getContext())) {
                    hideLoading()
                    callback?.onComplete()
                }
            }

            /**
             * 登录平台-绑定失败回调
             * @param response
             */
            override fun a(response: com.bytedance.sdk.account.platform.a.b?) {
                // On failure, a dead context skips everything, including every toast and the
                // callback.
                if (!ContextUtils.isContextAlive(this@MobileOneBindViewModel.getContext())) {
                    return
                }
                hideLoading()
                val errorResponse = response as OnekeyLoginErrorResponse
                var errObj: Any = defaultErrorMsg
                // 根据运营商类型选择错误码和错误信息的来源
                var code = 0
                // Where the error code and message come from depends on errorResponse.m: 2 and 3
                // give a string code in c and a message in d, 4 gives an int code in f and a
                // message in h. Any other value keeps code 0 and the default message, so it falls
                // through to the switch-bind branch.
                when (errorResponse.m) {
                    2, 3 -> {
                        try {
                            // A null string gives -1, and a non-numeric string throws, is logged,
                            // and leaves code at 0. Both cases go to the default branch below.
                            code = errorResponse.c?.toInt() ?: -1
                        } catch (e: Exception) {
                            ALog.e("BaseLoginViewModel", e.message)
                        }
                        errObj = if ((errorResponse.d == null)) defaultErrorMsg else errorResponse.d
                    }

                    4 -> {
                        code = errorResponse.f
                        errObj = if ((errorResponse.h == null)) "" else errorResponse.h
                    }

                    else -> {}
                }
                ALog.e("BaseLoginViewModel", errObj.toString())
                // For example, if m is 4 and f is 1075, the give-up dialog opens. Code 1001 only
                // shows a toast and keeps the page. Any other code shows the error text if it is
                // not empty, then the switch-type toast, then sends result 51.
                when (code) {
                    // 直接弹出toast提示，保留页面状态
                    1001 -> ToastUtils.showToast("手机号已被绑定")
                    1075 -> {
                        // 弹出放弃对话框
                        showGiveUpDialog(errorResponse.o)
                    }

                    else -> {
                        if (!TextUtils.isEmpty(errObj.toString())) {
                            ToastUtils.showToast(errObj.toString())
                        }
                        ToastUtils.showToast(getStringRes(R.string.account_x_switch_bind_type))
                        val bundle = Bundle()
                        // This sends the normalised value, so a lookup that returned "telecom_v2"
                        // is sent as "telecom".
                        bundle.putString("net_type", this@MobileOneBindViewModel.netType)
                        callback?.onResult(51, bundle)
                    }
                }
            }
        })
    }

    /**
     * 初始化运营商及掩码手机号信息
     */
    fun initCarrierState() {
        // 检查是否已有缓存的手机号信息，如果有则直接使用
        if (MobileOneLoginHelper.hasPhoneInfo()) {
            // The cache is applied only when both the mobile and net_type values are non-empty;
            // otherwise hasPhoneInfo is left for the fresh lookup to set.
            val cachedInfo = MobileOneLoginHelper.getPhoneInfoMap()
            val phone = cachedInfo["mobile"] ?: ""
            val netType = cachedInfo["net_type"] ?: ""

            if (phone.isNotEmpty() && netType.isNotEmpty()) {
                // 直接使用缓存数据
                setCarrierByNetType(netType)
                // The carrier is set before the phone because setMaskedPhone posts true, and the
                // observer then reads the carrier text at once.
                setMaskedPhone(phone)
            }
        }

        // 获取最新的手机号信息（无论是否有缓存都要刷新）
        loginHelper.getPhoneInfo(object : com.bytedance.sdk.account.platform.a.a {
            // A success with an empty security_phone changes nothing, so hasPhoneInfo keeps any
            // value already posted from the cache, or stays unset.
            override fun a(bundle: Bundle?) {
                val securityPhone = bundle?.getString("security_phone") ?: ""
                val netType = bundle?.getString("net_type") ?: ""

                if (!TextUtils.isEmpty(securityPhone)) {
                    // 有效的手机号信息，更新UI
                    setCarrierByNetType(netType)
                    setMaskedPhone(securityPhone)
                }
            }

            // When the lookup fails, the cached info is used if both values are present, so
            // hasPhoneInfo becomes false only when no number is available at all.
            override fun c(error: com.bytedance.sdk.account.platform.a.b?) {
                // 检查是否有缓存的手机号信息，如果没有则表示获取失败
                val cachedInfo = MobileOneLoginHelper.getPhoneInfoMap()
                val phone = cachedInfo["mobile"]
                val netType = cachedInfo["net_type"]

                if (phone.isNullOrEmpty() || netType.isNullOrEmpty()) {
                    // 没有有效的缓存数据，认为获取失败
                    resetLoading()
                } else {
                    // 有有效的缓存数据，使用缓存数据
                    setCarrierByNetType(netType)
                    setMaskedPhone(phone)
                }
            }
        })
    }

    /**
     * 重置loading状态
     */
    private fun resetLoading() {
        // Despite its name, this only posts false, which the fragment turns into a disabled button
        // and error code 50 for the host.
        hasPhoneInfo.setValue(false)
    }

    /**
     * 设置掩码手机号并更新加载状态
     * @param phone 掩码手机号
     */
    private fun setMaskedPhone(phone: String?) {
        // The number is stored before the value is posted, so an observer calling getMaskedPhone
        // sees the new number.
        maskedPhone = phone
        // 获取到掩码手机号后，更新加载状态
        hasPhoneInfo.setValue(true)
    }

    /**
     * 根据网络类型设置运营商
     * @param netType 网络类型
     */
    private fun setCarrierByNetType(netType: String?) {
        // An unrecognised type leaves netType and carrierText as they were, and "telecom_v2" is
        // stored as "telecom".
        if ("mobile" == netType) {
            this.netType = "mobile"
            carrierText = getStringRes(R.string.account_x_carrier_text_mobile)
        } else if ("telecom" == netType ||
            "telecom_v2" == netType
        ) {
            this.netType = "telecom"
            carrierText = getStringRes(R.string.account_x_carrier_text_telecom)
        } else if ("unicom" == netType) {
            this.netType = "unicom"
            carrierText = getStringRes(R.string.account_x_carrier_text_unicom)
        }
    }

    // 获取掩码手机号
    fun getMaskedPhone(): String {
        // This never returns null; it returns an empty string until a number has been set.
        return maskedPhone ?: ""
    }

    // 获取运营商文字
    fun getCarrierText(): String {
        return carrierText ?: ""
    }

    // 加载状态数据
    val hasPhoneInfo: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
}
