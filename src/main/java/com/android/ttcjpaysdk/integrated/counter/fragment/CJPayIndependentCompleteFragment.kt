/*
 * Shows the integrated counter's native payment result page and reports its analytics events.
 * initView records a start time and builds a ResultPageWrapper over the content view: the
 * wrapper's visibility changes drive the fragment's loading indicator, and its text callback
 * triggers a back press plus a click event. initData then gives the wrapper the shared trade query
 * bean from CounterBeanHolder, calls onConfirm, and sends the impression and load-time events.
 * Every payload is read from CounterBeanHolder.tradeQueryBean, and fields whose source is null are
 * left out.
 */
package com.android.ttcjpaysdk.integrated.counter.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.json.JsonUtils
import com.android.ttcjpaysdk.base.mvp.base.BaseModel
import com.android.ttcjpaysdk.base.mvp.base.BasePresenter
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.beans.CounterBeanHolder
import com.android.ttcjpaysdk.integrated.counter.helper.CounterParamsBuilder
import com.android.ttcjpaysdk.integrated.counter.wrapper.CounterBaseWrapper
import com.android.ttcjpaysdk.integrated.counter.wrapper.ResultPageWrapper
import org.json.JSONObject

class CJPayIndependentCompleteFragment : CommonFragment<BasePresenter<*, *>>() {

    /**
     * Set in initView and subtracted in initData to get the load duration, so it stays 0 if
     * initView has not run first.
     */
    private var startTime: Long = 0

    /**
     * Built in initView and null before then; every use goes through a safe call and is skipped
     * while null.
     */
    private var wrapper: ResultPageWrapper? = null

    override fun getLayoutId(): Int {
        return R.layout.cj_pay_fragment_integrated_complete_layout
    }

    /**
     * Calls releaseLynxCards on the wrapper; does nothing before initView has built it.
     */
    fun refreshLayout() {
        wrapper?.run {
            releaseLynxCards()
        }
    }

    override fun initData() {
        wrapper?.run {
            // The bean is handed over before onConfirm; a null wrapper skips both calls, but the
            // two events below are still sent.
            setTradeQueryBean(CounterBeanHolder.tradeQueryBean)
            onConfirm()
        }
        reportResultPageImpression()
        // Measured after the wrapper calls and the impression event, so the duration includes
        // them.
        reportLoadTime(System.currentTimeMillis() - startTime)
    }

    private fun reportResultPageImpression() {
        val jsonObject = JSONObject()
        try {
            // Joins component names with commas, e.g. names a, b and c give "a,b,c", because the
            // first name is appended without a leading comma.
            val dynamicComponentsName = StringBuilder()
            CounterBeanHolder.tradeQueryBean?.let {
                it.data?.result_page_info?.let {
                    val dynamicComponents = it.dynamic_components
                    for(component in dynamicComponents) {
                        if (dynamicComponentsName.isEmpty()) {
                            dynamicComponentsName.append(component.name)
                        } else {
                            dynamicComponentsName.append(",${component.name}")
                        }
                    }
                    jsonObject.put("dynamic_components", dynamicComponentsName.toString())
                    jsonObject.put("dynamic_data", it.dynamic_data)
                }
            }
            // Reached whether or not result page info exists; an exception earlier in the block
            // skips it, yet the event below is still tracked with whatever was put so far.
            putPageExtras(jsonObject)
        } catch (e: Exception) {

        }
        CounterParamsBuilder.track("wallet_cashier_result_page_imp", jsonObject)
    }

    override fun initSuccessState(view: View?) {
        // With no wrapper yet, no success state is shown.
        wrapper?.showSuccess()
    }

    private fun reportLoadTime(time: Long) {
        try {
            // Errors while building or sending the event are swallowed, so a tracking failure does
            // not reach initData.
            val jb = JSONObject()
            jb.put("time", time)
            CJPayCallBackCenter.getInstance().track("wallet_rd_independent_complete_load_time", jb)
        } catch (e: Exception) {

        }
    }

    private fun putPageExtras(obj: JSONObject) {
        try {
            obj.put("project", "native支付结果页")
            obj.put("voucher_options", JsonUtils.toJson(CounterBeanHolder.tradeQueryBean?.data?.result_page_info?.voucher_options))
        } catch (e: Exception) {
        }
    }

    private fun reportButtonClick(buttonName: String?) {
        val obj = JSONObject()
        try {
            obj.apply {
                put("button_name", buttonName)
                // button_extra is stored as the string form of a JSON object, not as a nested
                // object.
                put("button_extra", JSONObject().apply {
                    // a failure while collecting the extras still reports the button
                    try {
                        // Defaults to false when there is no wrapper.
                        put("components_action", wrapper?.getComponentActionTriggered() ?: false)
                        CounterBeanHolder.tradeQueryBean?.data?.let {
                            val jsonObject = JsonUtils.toJson(it.result_page_info?.button_info)
                            put("button_info", jsonObject.toString())
                            // Prefers return_url and falls back to return_scheme when the URL is
                            // null or empty.
                            put("url", if (!TextUtils.isEmpty(it.return_url)) it.return_url else it.return_scheme)
                        }
                    } catch (e: Exception) {

                    }
                }.toString())
            }
            putPageExtras(obj)
        } catch (e: Exception) {

        }
        CounterParamsBuilder.track("wallet_cashier_result_page_action", obj)
    }

    override fun initListener(rootView: View?, savedInstanceState: Bundle?) {

    }

    override fun initView(contentView: View) {
        startTime = System.currentTimeMillis()
        wrapper = ResultPageWrapper(contentView, R.layout.cj_pay_fragment_integrated_full_screen_hybrid_complete_layout).apply {
            setVisibleListener(object : CounterBaseWrapper.VisibleListener {
                override fun onVisibleChanged(visible: Boolean) {
                    this@CJPayIndependentCompleteFragment.setLoadingVisible(visible)
                }
            })
            setTextCallback(object : CounterBaseWrapper.TextCallback {
                override fun onText(str: String) {
                    // The back press runs before the click is reported, and the text passed to
                    // onText becomes button_name.
                    this@CJPayIndependentCompleteFragment.activity?.onBackPressed()
                    reportButtonClick(str)
                }
            })
        }
    }

    override fun createModel(): BaseModel? {
        // No model is supplied, matching the wildcard presenter type.
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
