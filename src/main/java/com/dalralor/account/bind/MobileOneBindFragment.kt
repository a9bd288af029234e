/*
 * Drives a one-tap phone binding screen from the view model's phone lookup, which it reaches
 * through the hasPhoneInfo LiveData. initListeners starts the lookup with initCarrierState. Each
 * true value enables the bind button and fills in the masked number, the carrier certification
 * text and the agreement text. A false value disables the button and reports error code 50 to the
 * login host. The bind button calls bindMobile only once the agreement is checked, and the loading
 * and error hooks switch that button between its loading and normal looks.
 */
package com.dalralor.account.bind

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.dalralor.account.R
import com.dalralor.account.login.BaseLoginFragment
import com.dalralor.account.util.AccountResources
import com.dalralor.account.widget.LoginLoadingButtonLayout
import com.dalralor.foundation.utils.ThrottledClickListener
import com.dalralor.foundation.utils.ToastUtils
import com.dalralor.foundation.utils.visible
import com.dalralor.platform.base.arch.RequestAndResponseRecord
import com.dalralor.platform.ui.shape.ShapeButton
import com.dalralor.platform.ui.widget.CommonToolbar

/**
 * 一键绑定手机号Fragment
 */
class MobileOneBindFragment : BaseLoginFragment<MobileOneBindViewModel>() {

    override fun getLayoutId(): Int = R.layout.account_x_fragment_bind_mobile_one

    override fun createViewModel(): MobileOneBindViewModel = MobileOneBindViewModel()

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)

        // 使用 requireView() 调用 Fragment 的 view 参数
        requireView().findViewById<ConstraintLayout>(R.id.account_root)?.setOnClickListener(getActivityClickListener())
        // 显示 Fragment 的 UI 内容区域
        requireView().findViewById<LinearLayout>(R.id.content_root)?.visible(true)

        // 绑定协议勾选框点击监听器
        bindAgreementCheckBox(requireView().findViewById(R.id.agreement_cb))

        // 设置手机号字体
        requireView().findViewById<TextView>(R.id.tv_mobile)?.typeface = AccountResources.getDefaultTypeface()

        // 顶部导航栏 - 关闭按钮
        requireView().findViewById<CommonToolbar>(R.id.navBackIv)?.applyBuilder(
            CommonToolbar.Builder()
                .setLeftFirstIcon(R.drawable.platform_icon_close_black) {
                    // The host is looked up on each tap, so if there is no host the close icon
                    // does nothing.
                    getLoginHost()?.onCancel()
                }
        )

        // 一键绑定按钮
        requireView().findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.setNormalText(getString(R.string.account_x_bind_onekey_btn))
        requireView().findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.setLoadingText(getString(R.string.account_x_bind_onekey_loading))
        requireView().findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.setBtnClickListener(object : LoginLoadingButtonLayout.OnBtnClickListener {
            override fun onBtnClick() {
                // Without agreement the tap only shows a toast, and no bind request starts.
                if (!isAgreed) {
                    ToastUtils.showToast(R.string.account_x_login_agree_tips)
                    return
                }
                // bindMobile reports its result through the view model's callback, not back to
                // this fragment.
                viewModel.bindMobile()
            }
        })

        // 切换其他手机号登录按钮
        requireView().findViewById<ShapeButton>(R.id.btn_other_mobile_login)?.setOnClickListener(object :
            ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                // Code 51 is the same result the view model passes to its callback when a failed
                // bind reaches its default branch.
                getLoginHost()?.onResult(51, null)
            }
        })

        // 监听手机号信息获取结果
        viewModel.hasPhoneInfo.observe(this, object : Observer<Boolean> {
            // This can fire more than once, because initCarrierState may post true from the cache
            // and then again from the fresh lookup, so each branch rewrites its views in full.
            override fun onChanged(hasPhoneInfo: Boolean) {
                if (hasPhoneInfo) {
                    // 成功获取手机号
                    getView()?.findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.setBtnEnabled(true)
                    // 设置掩码手机号
                    val maskedPhone = viewModel.getMaskedPhone()
                    if (!TextUtils.isEmpty(maskedPhone)) {
                        // 格式化显示：前3位 **** 后4位
                        var displayPhone = maskedPhone
                        // For example "138****5678" has 11 characters and becomes "138 **** 5678".
                        // Any other length, or a value without "****", is shown unchanged, and the
                        // length check keeps substring(7, 11) in range.
                        if (displayPhone.contains("****") && displayPhone.length == 11) {
                            val prefix = displayPhone.substring(0, 3)
                            val suffix = displayPhone.substring(7, 11)
                            displayPhone = "$prefix **** $suffix"
                        }
                        getView()?.findViewById<TextView>(R.id.tv_mobile)?.text = displayPhone
                    }
                    // 设置认证服务文字
                    getView()?.findViewById<TextView>(R.id.tv_certification)?.text = getString(R.string.account_x_carrier_certify_service, viewModel.getCarrierText())
                    // 动态设置协议文本
                    getView()!!.findViewById<TextView>(R.id.tv_protocol).text = buildAgreementSpannable(getAgreementPrefixText(), viewModel.getNetType2())
                    // 显示内容区域
                    getView()!!.findViewById<LinearLayout>(R.id.content_root).visible(true)
                } else {
                    // 获取手机号失败
                    getView()?.findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.setBtnEnabled(false)
                    // 通知宿主获取手机号失败
                    val errorData = Bundle()
                    // This flag lets the host tell that this code-50 error came from the number
                    // lookup, not from a bind attempt.
                    errorData.putBoolean("is_onekey_secretphone_fail", true)
                    getLoginHost()?.onError(50, errorData)
                }
            }
        })
    }

    /**
     * The carrier text is empty until setCarrierByNetType has matched a known network type, so the
     * policy string is then formatted with an empty carrier.
     */
    override fun getAgreementPrefixText(): String {
        return getString(R.string.account_x_protocol_prefix_text) + getString(R.string.account_x_mobile_one_login_protocol_and_privacy_policy, viewModel.getCarrierText())
    }

    override fun initListeners(view: View) {
        // 加载运营商及掩码手机号信息
        viewModel.initCarrierState()
    }

    /**
     * The button goes back to its normal state on any error so the user can tap it again.
     */
    override fun showError(isInvokeLoadingView: Boolean, error: Throwable?, record: RequestAndResponseRecord<*>?, payload: Any?) {
        // 显示错误时重置按钮状态
        view?.findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.showNormal()
    }

    override fun showLoadingIf(isInvokeLoadingView: Boolean, payload: Any?) {
        // 显示加载状态
        view?.findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.showLoading()
    }

    /**
     * This does the same reset as showError, so the button ends in its normal state whether the
     * request succeeds or fails.
     */
    override fun hideLoadingIf(isInvokeLoadingView: Boolean, payload: Any?) {
        // 隐藏加载状态
        view?.findViewById<LoginLoadingButtonLayout>(R.id.btn_one_login)?.showNormal()
    }

    companion object
}
