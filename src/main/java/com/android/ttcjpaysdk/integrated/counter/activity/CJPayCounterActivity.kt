package com.android.ttcjpaysdk.integrated.counter.activity

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.alipay.AlipayPayment
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService
import com.android.ttcjpaysdk.base.ui.Utils.retain.KeepDialogConfig
import com.android.ttcjpaysdk.base.ui.Utils.retain.KeepDialogHelper
import com.android.ttcjpaysdk.base.ui.data.RetainInfo
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils
import org.json.JSONObject

/**
 * The counter: shows the order that TTCJPayUtils.execute() opened it with and pays it through the chosen
 * method's launcher. The launcher's result code goes to the host's observer through CJPayCallBackCenter.
 * Back before a result asks first through the retain dialog; leaving there is a cancel (104).
 */
class CJPayCounterActivity : Activity() {

    private var requestParams: Map<String, String> = emptyMap()
    private var resultSent = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val hostInfo = TTCJPayUtils.getInstance().hostInfo
        requestParams = hostInfo?.getRequestParams() ?: emptyMap()

        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER_HORIZONTAL
        val title = TextView(this)
        title.id = R.id.cj_pay_counter_title
        title.text = hostInfo?.titleStr ?: getString(R.string.cj_pay_counter_title)
        root.addView(title)
        val order = TextView(this)
        order.id = R.id.cj_pay_counter_order
        order.text = getString(R.string.cj_pay_counter_order, requestParams["order_id"] ?: "")
        root.addView(order)
        val method = TextView(this)
        method.id = R.id.cj_pay_counter_method
        method.text = getString(R.string.cj_pay_counter_method_alipay)
        root.addView(method)
        val confirm = Button(this)
        confirm.id = R.id.cj_pay_counter_confirm
        confirm.text = getString(R.string.cj_pay_counter_confirm)
        confirm.setOnClickListener { pay() }
        root.addView(confirm)
        setContentView(root)

        CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_imp", JSONObject().put("method", METHOD_ALIPAY))
    }

    private fun pay() {
        CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_confirm_click", JSONObject().put("method", METHOD_ALIPAY))
        AlipayPayment(this, requestParams["order_id"] ?: "", alipayParams(), object : ICJPayBasisPaymentService.OnPayResultCallback {
            override fun onSuccess(code: Int) {
                finishWithResult(code)
            }

            override fun onFailure(code: Int) {
                finishWithResult(code)
            }

            override fun onCancel(code: Int) {
                finishWithResult(code)
            }

            override fun onShowErrorInfo(context: Context?, errorInfo: String?) {
                Toast.makeText(this@CJPayCounterActivity, errorInfo, Toast.LENGTH_SHORT).show()
            }

            override fun onDisplayCMBEnterToast(context: Context?, info: String?) {
            }

            override fun onEvent(event: String?, params: String?) {
                CJPayCallBackCenter.getInstance().onEvent(event, JSONObject(params ?: "{}"))
            }
        }, null).startPayment()
    }

    /**
     * The Alipay launcher's parameters: the order as its order string, and the order's own sign.
     */
    private fun alipayParams(): JSONObject {
        val orderInfo = requestParams.filterKeys { it != "sign" }.entries.joinToString("&") { "${it.key}=${it.value}" }
        val sdkInfo = JSONObject().put("url", orderInfo).put("sign", requestParams["sign"] ?: "")
        return JSONObject().put("data", JSONObject().put("pay_way", 2).put("sdk_info", sdkInfo))
    }

    private fun finishWithResult(code: Int) {
        if (!resultSent) {
            resultSent = true
            CJPayCallBackCenter.getInstance().notifyResult(code)
        }
        finish()
    }

    override fun onBackPressed() {
        if (resultSent || !KeepDialogHelper.show(this, keepDialogConfig)) {
            finishWithResult(CODE_CANCEL)
        }
    }

    /**
     * The counter's retain dialog: the plain one (method 0), shown on every back before a result.
     */
    private val keepDialogConfig = object : KeepDialogConfig {
        override fun verifyMethod(): Int = 0
        override fun retainInfo(): RetainInfo? = null
        override fun disableClose(): Boolean = false
        override fun hasVoucher(): Boolean = false
        override fun needCheckCachedTrade(method: Int): Boolean = false
        override fun tradeNo(): String = requestParams["order_id"] ?: ""
        override fun isPwdVerify(): Boolean = false
        override fun exchangeDoubleBtn(): Boolean = false
        override fun useFixedTitle(): Boolean = false
        override fun isNewStyleEnabled(): Boolean = false
        override fun listener(): KeepDialogConfig.KeepDialogListener = object : KeepDialogConfig.KeepDialogListener {
            override fun onShow(hasVoucher: Boolean, method: Int, params: JSONObject) {
                CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_keep_pop_show", params)
            }

            override fun onClose(hasVoucher: Boolean, method: Int, params: JSONObject) {
                CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_keep_pop_click", params)
                finishWithResult(CODE_CANCEL)
            }

            override fun onKeep(hasVoucher: Boolean, method: Int, params: JSONObject) {
                CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_keep_pop_click", params)
            }

            override fun onChangeVerifyType(method: Int, params: JSONObject) {
            }
        }
    }

    companion object {
        private const val METHOD_ALIPAY = "alipay"
        private const val CODE_CANCEL = 104
    }
}
