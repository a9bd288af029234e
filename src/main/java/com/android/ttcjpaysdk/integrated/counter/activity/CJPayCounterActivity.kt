package com.android.ttcjpaysdk.integrated.counter.activity

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.alipay.AlipayPayment
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.network.CJPayNetworkClient
import com.android.ttcjpaysdk.base.network.NetworkCallback
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService
import com.android.ttcjpaysdk.base.ui.Utils.retain.KeepDialogConfig
import com.android.ttcjpaysdk.base.ui.Utils.retain.KeepDialogHelper
import com.android.ttcjpaysdk.base.ui.data.RetainInfo
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.beans.CounterBeanHolder
import com.android.ttcjpaysdk.integrated.counter.data.CheckoutResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.helper.PaymentMethodUtil
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils
import org.json.JSONObject

/**
 * The counter: shows the order that TTCJPayUtils.execute() opened it with and the pay types the cashier answers
 * for it, and pays it through the chosen method's launcher. The launcher's result code goes to the host's observer
 * through CJPayCallBackCenter.
 * Back before a result asks first through the retain dialog; leaving there is a cancel (104).
 */
class CJPayCounterActivity : Activity() {

    /**
     * The order's parameters as execute() left them in the host info. The map is empty when no
     * payment is under way, and the order id then shows as "".
     */
    private var requestParams: Map<String, String> = emptyMap()
    /**
     * Guards notifyResult so the host hears one result per counter, even when a launcher callback
     * and back both finish it.
     */
    private var resultSent = false
    /**
     * Replaced whole on each answer, never edited in place; empty until the cashier answers.
     */
    private var methods = ArrayList<PaymentMethodInfo>()
    private lateinit var methodList: LinearLayout
    private lateinit var confirm: Button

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
        methodList = LinearLayout(this)
        methodList.id = R.id.cj_pay_counter_method
        methodList.orientation = LinearLayout.VERTICAL
        root.addView(methodList)
        confirm = Button(this)
        confirm.id = R.id.cj_pay_counter_confirm
        confirm.text = getString(R.string.cj_pay_counter_confirm)
        // Stays closed until select() finds an Alipay method with status "1", so a failed or empty
        // answer keeps it closed.
        confirm.isEnabled = false
        confirm.setOnClickListener { pay() }
        root.addView(confirm)
        setContentView(root)

        loadMethods()
    }

    /**
     * Asks the cashier for the order's pay types (trade_create with the order's parameters) and lists them as
     * PaymentMethodUtil builds them: in sorted_ptcodes order, default_ptcode checked.
     */
    private fun loadMethods() {
        val host = CJPayParamsUtils.getHostUrl()
        // Without a host url there is nothing to ask, so the list shows the no-methods message and
        // confirm stays closed.
        if (host.isEmpty()) {
            showNoMethods()
            return
        }
        val url = Uri.parse("$host/gateway-cashier2/tp/cashier/trade_create").buildUpon()
        // Every order parameter, sign included, goes as a query parameter, encoded by Uri.Builder.
        requestParams.forEach { url.appendQueryParameter(it.key, it.value) }
        CJPayNetworkClient.request(url.build().toString(), emptyMap(), object : NetworkCallback {
            override fun onSuccess(response: JSONObject) {
                val checkout = CJPayJsonParser.fromJson(response, CheckoutResponseBean::class.java)
                // View work is posted to the UI thread because the callback's thread is not
                // assumed.
                runOnUiThread {
                    // Any code but CD000000, or an answer that does not parse, counts as no
                    // methods.
                    if (checkout == null || checkout.code != CODE_SUCCESS) showNoMethods() else showMethods(checkout)
                }
            }

            override fun onFailure(originalResponse: JSONObject) {
                runOnUiThread { showNoMethods() }
            }
        }, false)
    }

    private fun showMethods(checkout: CheckoutResponseBean) {
        // Stored for the other readers of CounterBeanHolder, such as AccountCache.
        CounterBeanHolder.checkoutResponseBean = checkout
        methods = PaymentMethodUtil.buildPaymentMethods(this, checkout.data.paytype_items,
            checkout.data.sorted_ptcodes, checkout.data.default_ptcode)
        // When nothing comes back checked, select(null) draws the rows with none checked and
        // confirm closed.
        select(methods.firstOrNull { it.isChecked })
        // Tracked after select(), so the event carries the method just chosen, or "" when there is
        // none.
        CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_imp",
            JSONObject().put("method", CounterBeanHolder.selectedPaymentMethodInfo?.paymentType ?: ""))
    }

    private fun showNoMethods() {
        methods = ArrayList()
        methodList.removeAllViews()
        val message = TextView(this)
        message.text = getString(R.string.cj_pay_counter_no_methods)
        methodList.addView(message)
        confirm.isEnabled = false
    }

    /**
     * Checks the given method alone and redraws the list; a method whose status is not "1" is shown disabled and
     * cannot be chosen. Confirm is open for a chosen method this counter has a launcher for (Alipay).
     */
    private fun select(method: PaymentMethodInfo?) {
        // Identity, not equality, decides the checked row, so only the instance passed in is
        // checked; null unchecks all.
        methods.forEach { it.isChecked = it === method }
        CounterBeanHolder.selectedPaymentMethodInfo = method
        methodList.removeAllViews()
        for (info in methods) {
            val row = CheckedTextView(this)
            // The sub title follows the title after two spaces, and only when it is not empty.
            row.text = if (info.sub_title.isEmpty()) info.title else "${info.title}  ${info.sub_title}"
            row.isChecked = info.isChecked
            row.isEnabled = info.isCardAvailable
            row.setOnClickListener {
                // Checked here too, so the method's status alone decides whether a click selects
                // it.
                if (info.isCardAvailable) {
                    select(info)
                }
            }
            methodList.addView(row)
        }
        // Alipay is the only launcher here. Any other type leaves confirm closed even when usable:
        // a checked wx row with status "1" gives false.
        confirm.isEnabled = method?.paymentType == METHOD_ALIPAY && method.isCardAvailable
    }

    private fun pay() {
        // Always "alipay", since confirm only opens for an Alipay method.
        CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_confirm_click", JSONObject().put("method", METHOD_ALIPAY))
        // All three results end the counter, and the host gets the launcher's code unchanged.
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
                // Shown from the counter, whatever context the launcher passes.
                Toast.makeText(this@CJPayCounterActivity, errorInfo, Toast.LENGTH_SHORT).show()
            }

            override fun onDisplayCMBEnterToast(context: Context?, info: String?) {
            }

            override fun onEvent(event: String?, params: String?) {
                // A null params string is tracked as an empty object.
                CJPayCallBackCenter.getInstance().onEvent(event, JSONObject(params ?: "{}"))
            }
        }, null).startPayment()
    }

    /**
     * The Alipay launcher's parameters: the order as its order string, and the order's own sign.
     */
    private fun alipayParams(): JSONObject {
        // Every order parameter but sign, as key=value pairs joined by "&", in the map's iteration
        // order and not encoded. For example, order_id=7, amount=100, sign=s gives
        // "order_id=7&amount=100".
        val orderInfo = requestParams.filterKeys { it != "sign" }.entries.joinToString("&") { "${it.key}=${it.value}" }
        val sdkInfo = JSONObject().put("url", orderInfo).put("sign", requestParams["sign"] ?: "")
        return JSONObject().put("data", JSONObject().put("pay_way", 2).put("sdk_info", sdkInfo))
    }

    private fun finishWithResult(code: Int) {
        // Only the first result reaches the host; later calls just finish.
        if (!resultSent) {
            resultSent = true
            CJPayCallBackCenter.getInstance().notifyResult(code)
        }
        finish()
    }

    override fun onBackPressed() {
        // After a result, or when the helper does not show the dialog, back cancels at once.
        // Otherwise the dialog's buttons decide.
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
        // A new listener on each call; it holds no state of its own.
        override fun listener(): KeepDialogConfig.KeepDialogListener = object : KeepDialogConfig.KeepDialogListener {
            override fun onShow(hasVoucher: Boolean, method: Int, params: JSONObject) {
                CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_keep_pop_show", params)
            }

            override fun onClose(hasVoucher: Boolean, method: Int, params: JSONObject) {
                CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_keep_pop_click", params)
                // Leaving from the dialog reports cancel 104, unless a result has already gone
                // out.
                finishWithResult(CODE_CANCEL)
            }

            override fun onKeep(hasVoucher: Boolean, method: Int, params: JSONObject) {
                // Keeping only tracks the click; the counter stays open with its selection.
                CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_keep_pop_click", params)
            }

            override fun onChangeVerifyType(method: Int, params: JSONObject) {
            }
        }
    }

    companion object {
        private const val METHOD_ALIPAY = "alipay"
        /**
         * Reported to the host when the user leaves without paying.
         */
        private const val CODE_CANCEL = 104
        /**
         * The cashier's code for a successful trade_create.
         */
        private const val CODE_SUCCESS = "CD000000"
    }
}
