/*
 * Builds the tracking parameters, request maps, headers, URLs and request beans that the payment
 * counter sends, all from the shared state held in CounterBeanHolder (host info, checkout
 * response, cash desk response, cashier params). Tracking data goes from getDefaultParams or
 * buildCounterParams, which pick a source, through the *WithSource methods, which pick the app and
 * merchant ids, into buildBaseParams, which buildCounterParamsFull extends. reportEvent and
 * reportEventWithContext then merge the caller's fields into that object and hand it to
 * CJPayCallBackCenter.notifyEvent. Results depend on which responses CounterBeanHolder holds at
 * call time, so the same call returns more fields once the checkout and cash desk responses are
 * stored. A click-listener factory also maps dialog state ids to counter actions.
 */
package com.android.ttcjpaysdk.integrated.counter.helper

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils
import android.view.View
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.eventbus.EventBusCenter
import com.android.ttcjpaysdk.base.framework.event.CounterEvent
import com.android.ttcjpaysdk.base.json.JsonUtils
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.settings.degrade.PasswordGuideRouter
import com.android.ttcjpaysdk.base.ui.Utils.ChatLinkNavigator
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.integrated.counter.CashdeskStyleHelper
import com.android.ttcjpaysdk.integrated.counter.activity.CJPayCounterActivity
import com.android.ttcjpaysdk.integrated.counter.beans.CounterBeanHolder
import com.android.ttcjpaysdk.integrated.counter.data.CardItem
import com.android.ttcjpaysdk.integrated.counter.data.CashDeskResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.CheckoutResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.CreditItem
import com.android.ttcjpaysdk.integrated.counter.data.OrderRequest
import com.android.ttcjpaysdk.integrated.counter.data.PayRequestInfo
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.PromotionProcess
import com.android.ttcjpaysdk.integrated.counter.data.PtcodeInfo
import com.android.ttcjpaysdk.integrated.counter.data.RequestInfo
import com.android.ttcjpaysdk.integrated.counter.data.RiskInfo
import java.net.URLEncoder
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class CounterParamsBuilder {

    companion object {
        /**
         * A missing source becomes "". Further down, that keeps caijing_source out of the result
         * and skips the password check-type branch in buildBaseParams.
         */
        @JvmStatic
        fun getDefaultParams(): JSONObject {
            // 1. source 为空时使用空字符串
            val source = CounterBeanHolder.checkoutResponse?.source.takeIf { !it.isNullOrEmpty() } ?: ""

            return buildParamsWithSource(source)
        }

        /**
         * Picks the app and merchant ids in priority order. Example: the host has appId but an
         * empty merchantId, and the checkout response has merchant_info. Then both ids come from
         * merchant_info, even if they are empty there. Step 4 is reached only when no
         * merchant_info is stored.
         */
        @JvmStatic
        fun buildParamsWithSource(source: String?): JSONObject {
            // 2. Host提供 appId 和 merchantId，则直接使用
            val hostInfo = CounterBeanHolder.hostInfo
            // Both host ids must be non-empty. If either one is missing, the method falls through,
            // so a host appId is never paired with a checkout merchantId.
            if (!hostInfo?.appId.isNullOrEmpty() && !hostInfo?.merchantId.isNullOrEmpty()) {
                return buildBaseParams(
                    source = source,
                    appId = hostInfo?.appId,
                    merchantId = hostInfo?.merchantId
                )
            }

            // 3. 如果hostInfo中未提供，尝试从当前已获取的商户信息中获取
            CounterBeanHolder.checkoutResponse?.data?.merchant_info?.let {
                // The let checks only that merchant_info is non-null. Its app_id and merchant_id
                // may still be null or empty and are passed on as they are.
                return buildBaseParams(
                    source = source,
                    appId = CounterBeanHolder.checkoutResponse?.data?.merchant_info?.app_id,
                    merchantId = CounterBeanHolder.checkoutResponse?.data?.merchant_info?.merchant_id,
                )
            }

            // 4. 以上都未获取到则使用hostInfo中的值
            return buildBaseParams(
                source = source,
                appId = hostInfo?.appId,
                merchantId = hostInfo?.merchantId
            )
        }

        // 基础参数构建逻辑
        @JvmStatic
        fun buildBaseParams(
            source: String?,
            appId: String?,
            merchantId: String?
        ): JSONObject {
            // Later puts replace earlier ones with the same key. Because fe_metrics is copied
            // after trade_no but before amount, a fe_metrics key named trade_no wins, while amount
            // set afterwards wins over fe_metrics.
            val params = JSONObject()

            // 基础信息
            params.put("app_id", appId)
            // JSONObject.put with a null value removes the key, so a null appId or merchantId
            // leaves that field out entirely.
            params.put("merchant_id", merchantId)
            params.put("", CJPayHostInfo.aid)
            // Release and prefix are joined with no separator, e.g. release "13" gives
            // "Android13".
            params.put("os_name", "Android${Build.VERSION.RELEASE}")
            params.put("app_platform", "native")
            params.put("cjpay_sdk_version", CJPayBasicUtils.getSdkVersion())

            params.put("params_for_special", "")

            params.put("is_chaselight", 1)
            params.put("is_bankfold", 0)

            // TextUtils.isEmpty treats null as empty, so both a null and an empty source omit
            // caijing_source.
            if(!TextUtils.isEmpty(source)){
                params.put("caijing_source", source)
            }

            // Falls back to 0 when there is no host info or fromFastPayType is null.
            params.put("cashier_source", CounterBeanHolder.hostInfo?.fromFastPayType ?: 0)

            // Without a stored checkout response, none of the user, method, fold or credit fields
            // below are added; only host-level and cash-desk fields appear.
            CounterBeanHolder.checkoutResponse?.let { checkout ->
                // 用户信息
                params.put("identity_type", CounterParamsHelper.getUserInfo(checkout).auth_status)

                // 交易信息
                params.put("trade_no", checkout.data.trade_info.trade_no)

                // 是否新用户
                params.put("is_new_user", if (CounterParamsHelper.getUserInfo(checkout).is_new_user) 1 else 0)

                // 埋点信息
                checkout.data.fe_metrics.keys().forEach { key ->
                    params.put(key, checkout.data.fe_metrics.get(key) ?: "")
                }

                // 支付方式列表
                if(CashdeskStyleHelper.isStyleA()){
                    // Style A splits the methods into a first and a second list and adds
                    // is_comavailable. Every other style sends a single method_list.
                    params.put("first_method_list", CounterParamsHelper.getMethodList(checkout))
                    params.put("second_method_list", CashierMethodHelper.getSecondMethodList())
                    params.put("is_comavailable", if (CashierMethodHelper.isComAvailable()) 1 else 0)
                }else{
                    params.put("method_list", CounterParamsHelper.getMethodList(checkout))
                }

                // Result is 1 or 0. With no pay_source in the checkout data, the cashier params'
                // isSignAndPay decides; otherwise the checkout data's own isSignAndPay() decides.
                params.put("cashier_style", if(checkout.data.pay_source.isNullOrEmpty()) {if(CounterBeanHolder.cashierParams.isSignAndPay) 1 else 0} else {if (checkout.data.isSignAndPay()) 1 else 0})
                // 是否有绑卡
                params.put("is_bankcard", if (CounterParamsHelper.getBankCardCount(checkout) > 0) "1" else "0")
                // 是否有零钱
                params.put("is_balavailable", if (CounterParamsHelper.isBalanceAvailable(checkout)) 1 else 0)
                // 有无零钱余额
                params.put("is_have_balance", if (CounterParamsHelper.hasBalance(checkout)) 1 else 0)
                // Safe calls can yield null here, and putting null drops dy_charge_scene from the
                // object.
                params.put("dy_charge_scene", checkout.data?.trade_info?.stat_info?.scene)
                // 金额
                params.put("amount", checkout.data.trade_info.amount)
                // 是否折叠
                if (checkout.getPayItemsShowNum() > 0 && checkout.data.sorted_ptcodes.size > checkout.getPayItemsShowNum()) {
                    // Folding applies only when a show count above 0 is set and more ptcodes exist
                    // than are shown.
                    params.put("is_fold", 1)
                    // The hidden tail is joined through List.toString with the brackets cut off.
                    // Example: ptcodes [a, b, c, d] with show count 2 give slice [c, d], then "[c,
                    // d]", then "c, d".
                    params.put("fold_method", checkout.data.sorted_ptcodes.slice(checkout.getPayItemsShowNum()..<checkout.data.sorted_ptcodes.size).toString().let {
                        it.substring(1, it.length - 1)
                    })
                } else {
                    params.put("is_fold", 0)
                    params.put("fold_method", "")
                }

                // 查询点击支付方式
                CounterBeanHolder.getPayMethodName().let {
                    // method is added only once getPayMethodName returns a non-empty name.
                    if (!TextUtils.isEmpty(it)) {
                        params.put("method", it)
                    }
                }

                // 点击银行卡类型
                if (!TextUtils.isEmpty(CounterBeanHolder.getBankType())) {
                    params.put("bank_type", if(TextUtils.equals("1", CounterBeanHolder.getBankType())) "" else "")
                    params.put("bank_name", CounterBeanHolder.getBankName())
                }

                // 是否展示信用分期
                checkout.data.paytype_items.firstOrNull { it.ptcode == "bytepay" }?.paytype_item?.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list?.let {
                    // An empty list on the bytepay item falls back to the counter response's list.
                    // is_creavailable is "1" when the credit_pay entry has status "1", "0" for any
                    // other status, and "" when there is no credit_pay entry, no bytepay item or a
                    // null list.
                    val list = if (it.isNotEmpty()) it else CounterBeanHolder.getCounterResponseData().paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list
                    list?.firstOrNull {it.sub_pay_type == "credit_pay"}?.run {
                        params.put("is_creavailable", if("1" == this.status) "1" else "0")
                    } ?: run {
                        params.put("is_creavailable", "")
                    }
                } ?: run {
                    params.put("is_creavailable", "")
                }

                // 信用分期列表
                CounterBeanHolder.getCounterResponseData().paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list.firstOrNull {
                    it.sub_pay_type == "credit_pay"
                }?.run {
                    var stageList = ""
                    // Installments are joined by commas, e.g. 3, 6, 12 give "3,6,12". credit_stage
                    // takes the installment marked choose; if several are marked, the last one
                    // wins.
                    if(this.pay_type_data.credit_pay_methods.size > 0) {
                        this.pay_type_data.credit_pay_methods.forEachIndexed { index, creditPayMethods ->
                            stageList += "${creditPayMethods.installment}${if (index == this.pay_type_data.credit_pay_methods.size - 1) "" else ","}"
                            if (creditPayMethods.choose) {
                                params.put("credit_stage", creditPayMethods.installment)
                            }
                        }
                        // No installment marked choose still yields a credit_stage key, set to "".
                        if (!params.has("credit_stage")) {
                            params.put("credit_stage", "")
                        }
                    }else{
                        // With no installment methods, credit_stage is "1" only when the selected
                        // payment type is creditpay, and "" otherwise.
                        CounterBeanHolder.getSelectedPaymentMethod()?.let {
                            if(it.paymentType == "creditpay"){
                                stageList = "1"
                            }
                        }
                        params.put("credit_stage", stageList)
                        // credit_stage_list is then "1" in every case. Example: selected quickpay
                        // gives credit_stage "" and credit_stage_list "1".
                        stageList = "1"
                    }
                    params.put("credit_stage_list", stageList)
                } ?: run {
                    params.put("credit_stage", "")
                    params.put("credit_stage_list", "")
                }

                // With several bytepay items, the last one's tips_msg wins; a null tips_msg
                // removes the key.
                checkout.data.paytype_items.forEach {
                    if (it.ptcode == "bytepay") {
                        params.put("tips_msg", it.tips_msg)
                    }
                }
            }

            // Needs a stored cash desk response and applies only when its ptcode is not qrcode.
            CounterBeanHolder.cashDeskResponse?.let { cashDesk ->
                if (cashDesk.data.pay_params.ptcode != "qrcode"){
                    var checkType = ""
                    // A null source is unequal to "" and so enters this branch, unlike the
                    // empty-source check for caijing_source.
                    if (source != "" && cashDesk.data.pay_params.ptcode != "qrcode") {
                        // For pwd_check_way "1", the fingerprint service is asked whether
                        // fingerprint is enabled locally for this uid. If the service is absent or
                        // answers false, bio_diff_reason is recorded.
                        if(cashDesk.data.pay_params.channel_data.user_info.pwd_check_way == "1") {
                            if (CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService::class.java)
                                    ?.isLocalEnableFingerprint(CounterBeanHolder.hostInfo?.context, cashDesk.data.pay_params.channel_data.user_info.uid, true) == true) {
                                checkType = ""
                            } else {
                                params.put("bio_diff_reason", "local Fingerprint unable")
                            }
                        } else if(cashDesk.data.pay_params.channel_data.user_info.pwd_check_way == "3") {
                            checkType = ""
                        }
                    }
                    params.put("check_type", checkType)
                    // "100" when the card must be re-signed; otherwise the raw pwd_check_way
                    // string.
                    params.put("issue_check_type", if(cashDesk.data.pay_params.channel_data.need_resign_card) "100" else cashDesk.data.pay_params.channel_data.user_info.pwd_check_way)
                    params.put("real_check_type", cashDesk.data.pay_params.channel_data.user_info.real_check_type)
                }
            }

            CounterBeanHolder.cashDeskResponse?.let {
                // This block also runs for qrcode, since it has no ptcode check.
                params.put("", if(it.data.pay_params.channel_data.nopwd_guide_info.need_guide) 1 else 0)

                params.put("is_pswd_default", if(it.data.pay_params.channel_data.nopwd_guide_info.is_checked) 1 else 0)

                // 1 only when pwd_check_way is "3", so it matches the "3" branch of check_type
                // above.
                params.put("pswd_pay_type", if ("3" == it.data.pay_params.channel_data.user_info.pwd_check_way) 1 else 0)
            }

            // 是否营销
            CounterBeanHolder.getCounterResponseData().promotion_process.process_id.let {
                // getCounterResponseData is read even without a checkout response; process_id is
                // added only when non-empty.
                if (!TextUtils.isEmpty(it)) {
                    params.put("process_id", it)
                }
            }

            // The income flags come from CashierMethodHelper and are added whether or not any
            // response is stored.
            params.put("is_incomeavailable", if (CashierMethodHelper.isIncomeAvailable()) 1 else 0)

            params.put("is_comavailable_income", if (CashierMethodHelper.isComAvailableIncome()) 1 else 0)

            // outer_aid is added only for outer pay that has a non-empty outAppId.
            if(CounterBeanHolder.cashierParams.isFromOuterPay && CounterBeanHolder.cashierParams.outAppId.isNotEmpty()) {
                params.put("outer_aid", CounterBeanHolder.cashierParams.outAppId)
            }

            // Lowercased with the default locale, e.g. manufacturer "Samsung" gives "samsung".
            params.put("device_brand", Build.MANUFACTURER.lowercase(Locale.getDefault()))

            return params
        }


        // 基础参数
        @JvmStatic
        fun buildCounterParams(context: Context?): JSONObject {
            // source
            val source = CounterBeanHolder.checkoutResponse?.source.takeIf { !it.isNullOrEmpty() } ?: ""

            // Same source rule as getDefaultParams, but it builds the fuller counter params that
            // also need a context.
            return buildCounterParamsWithSource(context, source)
        }

        /**
         * Same id priority as buildParamsWithSource. The only difference is that context is
         * carried into buildCounterParamsFull for the cashier_type choice.
         */
        @JvmStatic
        fun buildCounterParamsWithSource(context: Context?, source: String?): JSONObject {
            // 2. Host提供 appId 和 merchantId，则直接使用
            val hostInfo = CounterBeanHolder.hostInfo
            if (!hostInfo?.appId.isNullOrEmpty() && !hostInfo?.merchantId.isNullOrEmpty()) {
                return buildCounterParamsFull(
                    context = context,
                    source = source,
                    appId = hostInfo?.appId,
                    merchantId = hostInfo?.merchantId
                )
            }

            // 3. 如果hostInfo中未提供，尝试从当前已获取的商户信息中获取
            CounterBeanHolder.checkoutResponse?.data?.merchant_info?.let {
                return buildCounterParamsFull(
                    context = context,
                    source = source,
                    appId = CounterBeanHolder.checkoutResponse?.data?.merchant_info?.app_id,
                    merchantId = CounterBeanHolder.checkoutResponse?.data?.merchant_info?.merchant_id,
                )
            }

            // 4. 以上都未获取到则使用hostInfo中的值
            return buildCounterParamsFull(
                context = context,
                source = source,
                appId = hostInfo?.appId,
                merchantId = hostInfo?.merchantId
            )
        }

        @JvmStatic
        fun buildCounterParamsFull(
            context: Context?,
            source: String?,
            appId: String?,
            merchantId: String?
        ): JSONObject {
            // Starts from the base params and overwrites some keys, such as amount. fe_metrics is
            // copied again at the end, so here a fe_metrics key overrides amount, product_info or
            // version.
            val params = buildBaseParams(source, appId, merchantId)

            // Prefixes the SDK version, giving "CJPay-" followed by the version string.
            params.put("version", "CJPay-${CJPayBasicUtils.getSdkVersion()}")

            CounterBeanHolder.checkoutResponse?.let { checkout ->
                // 收银台类型
                when (checkout.data.cashdesk_show_conf.show_style) {
                    0 -> {
                        params.put("cashier_type", "")
                    }

                    1 -> {
                        params.put("cashier_type", "")
                    }

                    3, 2, 4, 5 -> {
                        // A null host info or an orientation type outside 0, 1, -1, 2 and 3 leaves
                        // cashier_type unset.
                        when(CounterBeanHolder.hostInfo?.mScreenOrientationType) {
                            0 -> {
                                params.put("cashier_type", "")
                            }
                            1, -1 -> {
                                params.put("cashier_type", "")
                            }
                            2 -> {
                                // Type 2 follows ScreenOrientationManager. An orientation other
                                // than portrait, landscape or reverse landscape (for example
                                // sensor) sets nothing.
                                when (ScreenOrientationManager.getInstance().getCurrentOrientation()) {
                                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> {
                                        params.put("cashier_type", "")
                                    }
                                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> {
                                        params.put("cashier_type", "")
                                    }
                                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> {
                                        // 反向横屏
                                        params.put("cashier_type", "")
                                    }
                                }
                            }
                            3 -> {
                                // Type 3 compares the current screen width with its height and
                                // needs a context; a null context leaves cashier_type unset.
                                if(context != null) {
                                    if (CJPayBasicUtils.getScreenWidth(context) > CJPayBasicUtils.getScreenHeight(context)) {
                                        params.put("cashier_type", "")
                                    } else {
                                        params.put("cashier_type", "")
                                    }
                                }
                            }
                        }
                    }
                }

                // 金额
                params.put("amount", checkout.data.trade_info.amount)
                params.put("info", "")
                params.put("type", "")
                // 商品信息
                params.put("product_info", checkout.data.trade_info.trade_name)
                params.put("", 0)
                // 营销活动信息
                params.put("campaign_info", "")
                // 营销活动信息
                params.put("activity_info", JSONArray())
                // 埋点信息
                checkout.data.fe_metrics.keys().forEach { key ->
                    params.put(key, checkout.data.fe_metrics.get(key) ?: "")
                }
            }

            return params
        }

        /**
         * A null context always gives false. Type 0 gives false. Types 1, -1 and 3 use the
         * configuration's orientation when given, else width against height; e.g. 1080x2400 with
         * no configuration gives false. Other types, including 2 and null host info, ask
         * ScreenOrientationManager.
         */
        @JvmStatic
        fun isLandscape(newConfig: Configuration?, mContext: Context?): Boolean {
            if (mContext == null) return false

            return when(CounterBeanHolder.hostInfo?.mScreenOrientationType) {
                0 -> {
                    false
                }
                1, -1 -> {
                    newConfig?.let {
                        it.orientation != Configuration.ORIENTATION_PORTRAIT
                    } ?: (CJPayBasicUtils.getScreenWidth(mContext) > CJPayBasicUtils.getScreenHeight(mContext))
                }
                3 -> {
                    newConfig?.let {
                        it.orientation != Configuration.ORIENTATION_PORTRAIT
                    } ?: (CJPayBasicUtils.getScreenWidth(mContext) > CJPayBasicUtils.getScreenHeight(mContext))
                }
                else -> {
                    // True only when the manager exists and reports landscape or reverse
                    // landscape; the null check runs first so getCurrentOrientation is never
                    // called on a missing instance.
                    ScreenOrientationManager.getInstance() != null
                        && ScreenOrientationManager.getInstance().getCurrentOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        && ScreenOrientationManager.getInstance().getCurrentOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                        && (ScreenOrientationManager.getInstance().getCurrentOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        || ScreenOrientationManager.getInstance().getCurrentOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
                }
            }
        }

        /**
         * Reports nothing when all three ids are present. Otherwise it lists the missing names and
         * sends them as an event named serviceName, e.g. only did missing gives missing_params
         * "did".
         */
        @JvmStatic
        fun reportMissingParams(interfaceType: String, serviceName: String, appId: String?, did: String?, merchantId: String?) {
            if (appId.isNullOrEmpty() || did.isNullOrEmpty() || merchantId.isNullOrEmpty()) {

                val missingParamsList = mutableListOf<String>()
                if (appId.isNullOrEmpty()) {
                    missingParamsList.add("")
                }
                if (did.isNullOrEmpty()) {
                    missingParamsList.add("did")
                }
                if (merchantId.isNullOrEmpty()) {
                    missingParamsList.add("merchantId")
                }

                // Failures while building or sending the event are swallowed, so this method never
                // throws to its caller.
                try {
                    val paramsObject = JSONObject().apply {
                        put("interface_type", interfaceType)
                        // joinToString's default separator is ", ", so did and merchantId both
                        // missing give "did, merchantId".
                        put("missing_params", missingParamsList.joinToString())
                    }
                    CJPayCallBackCenter.getInstance().notifyEvent(serviceName, paramsObject)
                } catch (e: Exception) {
                }
            }
        }

        @JvmStatic
        fun buildCommonParams(method: String?, bizContent: String?, appId: String?, skipAppId: Boolean, merchantId: String?): Map<String, String?> {
            // LinkedHashMap keeps insertion order, so the entries iterate as method, format,
            // charset, version, app_id and so on.
            val requestParams: MutableMap<String, String?> = LinkedHashMap()
            requestParams["method"] = method
            requestParams["format"] = "JSON"
            requestParams["charset"] = "utf-8"
            requestParams["version"] = "2.0.0"
            // App id is omitted when skipAppId is set. Otherwise the caller's appId is used when
            // non-empty, then the checkout merchant app_id when non-empty; if neither exists, no
            // app_id key is added.
            if(!skipAppId){
                if(appId.isNullOrEmpty()) {
                    if(CounterBeanHolder.checkoutResponse?.data?.merchant_info != null && !CounterBeanHolder.checkoutResponse?.data?.merchant_info?.app_id.isNullOrEmpty()) {
                        requestParams["app_id"] = CounterBeanHolder.checkoutResponse?.data?.merchant_info?.app_id
                    }
                } else {
                    requestParams["app_id"] = appId
                }
            }
            if (!merchantId.isNullOrEmpty()) {
                requestParams["merchant_id"] = merchantId
            }
            // TextUtils.isEmpty treats null as empty, so a null method adds no process. Without a
            // checkout response, process is "".
            if (!TextUtils.isEmpty(method) && method != "tp.cashier.trade_create") {
                requestParams["process"] = CounterBeanHolder.checkoutResponse?.process ?: ""
            }
            if(method == "tp.cashier.trade_confirm"){
                // optString gives "" for a missing trace_id, while a missing checkout response
                // gives null through the safe calls.
                requestParams["trace_id"] = CounterBeanHolder.checkoutResponse?.data?.fe_metrics?.optString("trace_id")
                requestParams["channel_support_scene"] = ""
            }

            requestParams["biz_content"] = bizContent
            requestParams["scene"] = ""
            val riskInfo: RiskInfo = createRiskInfo()
            // Risk info is serialized to a string from the host's current risk params through
            // createRiskInfo.
            requestParams["risk_info"] = riskInfo.risk_str?.toJson().toString()
            return requestParams
        }

        /**
         * Never skips the app id; the default null merchantId adds no merchant_id.
         */
        @JvmStatic
        fun buildCommonParamsSimple(method: String?, bizContent: String?, appId: String?, merchantId: String? = null): Map<String, String?> {
            return buildCommonParams(method, bizContent, appId, false, merchantId)
        }

        /**
         * True only for style A, B or C on a landscape screen. The null configuration makes
         * orientation types 1, -1 and 3 compare screen width with height.
         */
        @JvmStatic
        fun isCounterEnabled(context: Context?): Boolean {
            // 检查当前设备是否是横屏模式
            return (CashdeskStyleHelper.isStyleC() || CashdeskStyleHelper.isStyleB() || CashdeskStyleHelper.isStyleA()) && isLandscape(null, context)
        }

        /**
         * With no pay result, it returns an empty map rather than null. With callback info, it
         * copies that info and overrides tt_cj_pay_payment_method when method is non-empty.
         * Without callback info, it returns null for an empty method, else a map holding only the
         * method.
         */
        @JvmStatic
        fun buildCallbackParams(method: String?): Map<String, String>? {
            val paramsMap = mutableMapOf<String, String>()
            if (CJPayCallBackCenter.getInstance().getPayResult() != null) {
                val paymentMethod = method ?: ""
                val callbackParams = CJPayCallBackCenter.getInstance().getPayResult()
                if (callbackParams != null && callbackParams.getCallBackInfo() != null) {
                    paramsMap.putAll(callbackParams.getCallBackInfo())
                    if (paymentMethod.isNotEmpty()) {
                        paramsMap["tt_cj_pay_payment_method"] = paymentMethod
                    }
                } else if (TextUtils.isEmpty(paymentMethod)) {
                    return null
                } else {
                    paramsMap["tt_cj_pay_payment_method"] = paymentMethod
                }
            }
            return paramsMap
        }

        /**
         * Extra host headers go in last, so one named devinfo or Cookie replaces the value built
         * here.
         */
        @JvmStatic
        fun buildHeaders(appId: String?, merchantId: String?): Map<String, String> {
            val headers = mutableMapOf<String, String>()
            headers["devinfo"] = getDeviceInfo()
            // The Cookie header is added only when CJPayHostInfo.isUsingTTNet is false.
            if (!CJPayHostInfo.isUsingTTNet) {
                headers["Cookie"] = getCookieString()
            }
            CounterBeanHolder.hostInfo?.extraHeaderMap?.forEach {
                headers.put(it.key, it.value)
            }
            return headers
        }

        /**
         * Fills a fresh CJPayHostInfo only when the cash desk response has both a merchant id and
         * an app id and the current host has risk params. Otherwise the new object keeps its
         * defaults.
         */
        @JvmStatic
        fun buildHostInfo(): CJPayHostInfo {
            val hostInfo = CJPayHostInfo()
            val merchantId = CounterBeanHolder.cashDeskResponse?.data?.pay_params?.channel_data?.merchant_info?.merchant_id
            val appId = CounterBeanHolder.cashDeskResponse?.data?.pay_params?.channel_data?.merchant_info?.app_id
            if (!TextUtils.isEmpty(merchantId) && !TextUtils.isEmpty(appId) && CounterBeanHolder.hostInfo?.getRiskInfoParams()!=null) {
                hostInfo.merchantId = merchantId
                hostInfo.appId = appId
                hostInfo.setUnionPayBindEnable(if(CounterBeanHolder.unionPayBindEnable) 1 else 0)
                val params = mutableMapOf<String, String>()
                // The host's risk params are copied into a new map, and the cash desk ids then
                // replace any merchant_id or app_id already in the copy.
                params.putAll(CounterBeanHolder.hostInfo?.getRiskInfoParams() ?: emptyMap())
                params["merchant_id"] = merchantId?:""
                params["app_id"] = appId?:""
                hostInfo.setRiskInfoParams(params)
            }
            return hostInfo
        }

        /**
         * Takes the risk params directly from the current host info, which may be null, with an
         * empty identity token.
         */
        @JvmStatic
        fun createRiskInfo(): RiskInfo {
            val riskInfo = RiskInfo()
            val riskStr = RiskInfo.RiskStr().apply {
                this.riskInfoParamsMap = CounterBeanHolder.hostInfo?.getRiskInfoParams()
            }
            riskInfo.identity_token = ""
            riskInfo.risk_str = riskStr
            return riskInfo
        }

        /**
         * Unlike createRiskInfo, the params come from buildHostInfo, so they carry the cash desk
         * merchant and app ids when those exist.
         */
        @JvmStatic
        fun createRiskInfoFromHost():RiskInfo{
            val riskInfo = RiskInfo()
            val riskStr = RiskInfo.RiskStr().apply {
                this.riskInfoParamsMap = buildHostInfo().getRiskInfoParams()
            }
            riskInfo.identity_token = ""
            riskInfo.risk_str = riskStr
            return riskInfo
        }

        /**
         * Returns null without checkout data. method becomes business_scene, id becomes
         * bank_card_id, and oldUserFirstPtcode is parsed as a PromotionProcess JSON string.
         */
        fun buildOrderRequest(checkoutRespData: CheckoutResponseBean?, method: String?, ptcode: String?, id: String?, oldUserFirstPtcode: String?, combinePayType: String?, checkInstallment: String?): OrderRequest? {

            val orderRequest =  OrderRequest()

            if(null != checkoutRespData){
                val ptcodeInfo = PtcodeInfo()
                ptcodeInfo.bank_card_id = id
                ptcodeInfo.business_scene = method
                ptcodeInfo.credit_pay_installment = checkInstallment
                ptcodeInfo.promotion_process = JsonUtils.fromJson(oldUserFirstPtcode, PromotionProcess::class.java)

                orderRequest.trade_no = checkoutRespData.data.trade_info.trade_no
                orderRequest.ptcode = ptcode

                // combine_type is set only for a non-empty combinePayType; the whole PtcodeInfo is
                // then stored as a JSON string.
                if (!TextUtils.isEmpty(combinePayType)){
                    ptcodeInfo.combine_type = combinePayType
                }
                orderRequest.ptcode_info = JsonUtils.toJson(ptcodeInfo).toString()
                return orderRequest
            }
            return null
        }

        /**
         * Returns null without cash desk data. trade_amount and pay_amount both take the trade
         * amount as an Int, and the merchant id comes from the cash desk channel data.
         */
        fun buildPayRequest(checkoutPayParamsRespData: CashDeskResponseBean?, selectedPaymentMethodConfirmResp: PaymentMethodInfo?): PayRequestInfo? {
            val payRequestInfo = PayRequestInfo()
            if(null != checkoutPayParamsRespData){
                val trade_info = checkoutPayParamsRespData.data.pay_params.channel_data.trade_info

                payRequestInfo.trade_no = trade_info.trade_no
                payRequestInfo.out_trade_no = trade_info.out_trade_no
                payRequestInfo.trade_amount = trade_info.trade_amount.toInt()
                payRequestInfo.pay_amount = trade_info.trade_amount.toInt()
                payRequestInfo.merchant_id = checkoutPayParamsRespData.data.pay_params.channel_data.merchant_info.merchant_id

                var pay_type = selectedPaymentMethodConfirmResp?.paymentType
                // In skip-pay-type mode, pay_type becomes "", so no pay_type is set and none of
                // the card or credit branches below run.
                if (CounterBeanHolder.isSkipPayType()) {
                    pay_type = ""
                }
                if(!TextUtils.isEmpty(pay_type)) payRequestInfo.pay_type = pay_type

                payRequestInfo.process_info = checkoutPayParamsRespData.data.pay_params.channel_data.process_info

                // The voucher list is copied only when non-empty.
                selectedPaymentMethodConfirmResp?.voucher_no_list?.let {
                    if (it.isNotEmpty()) {
                        payRequestInfo.voucher_no_list = it
                    }
                }

                // quickpay and combinepay both attach a card item built from the selected method
                // and the user's certificate data. With no selected method, that card item stays
                // empty. Only combinepay adds the combine type.
                if("quickpay" == pay_type){
                    val card_item = CardItem()
                    if (selectedPaymentMethodConfirmResp != null) {
                        card_item.bank_card_id = selectedPaymentMethodConfirmResp.bank_card_id
                        card_item.card_no = selectedPaymentMethodConfirmResp.card_no
                        card_item.certificate_num = checkoutPayParamsRespData.data.pay_params.channel_data.user_info.certificate_num
                        card_item.certificate_type = checkoutPayParamsRespData.data.pay_params.channel_data.user_info.certificate_type
                        card_item.true_name = checkoutPayParamsRespData.data.pay_params.channel_data.user_info.m_name
                    }
                    payRequestInfo.card_item = card_item
                }else if("combinepay" == pay_type){
                    val card_item = CardItem()
                    if (selectedPaymentMethodConfirmResp != null) {
                        card_item.bank_card_id = selectedPaymentMethodConfirmResp.bank_card_id
                        card_item.card_no = selectedPaymentMethodConfirmResp.card_no
                        card_item.certificate_num = checkoutPayParamsRespData.data.pay_params.channel_data.user_info.certificate_num
                        card_item.certificate_type = checkoutPayParamsRespData.data.pay_params.channel_data.user_info.certificate_type
                        card_item.true_name = checkoutPayParamsRespData.data.pay_params.channel_data.user_info.m_name
                    }
                    payRequestInfo.card_item = card_item
                    payRequestInfo.combine_type = CounterBeanHolder.getCombineType()
                }else if("creditpay" == pay_type){
                    val credit_item = CreditItem()
                    credit_item.credit_pay_installment = checkoutPayParamsRespData.data.pay_params.channel_data.pay_info.credit_pay_installment;
                    credit_item.decision_id = checkoutPayParamsRespData.data.pay_params.channel_data.pay_info.decision_id;
                    payRequestInfo.credit_item = credit_item
                }

                payRequestInfo.risk_info = createRiskInfoFromHost()
                return payRequestInfo
            }
            return null
        }

        /**
         * Returns null without cash desk data; bank_card_id is null when no method is selected.
         */
        fun buildRequestInfo(checkoutPayParamsRespData: CashDeskResponseBean?, selectedPaymentMethodConfirmResp: PaymentMethodInfo?): RequestInfo? {
            val requestInfo = RequestInfo()
            if(null != checkoutPayParamsRespData){
                requestInfo.process_info = checkoutPayParamsRespData.data.pay_params.channel_data.process_info
                requestInfo.bank_card_id = selectedPaymentMethodConfirmResp?.bank_card_id
                requestInfo.risk_info = createRiskInfoFromHost()
                return requestInfo
            }
            return null
        }

        /**
         * Returns null when the activity is missing or already finishing at creation time. On
         * click, the wrapped listener runs first, then the action for stateId.
         */
        fun createClickListener(stateId: Int, dialog: Dialog?, activity: Activity?, url: String?, ptCode: String?, bankCardId: String?, listener: View.OnClickListener?): View.OnClickListener? {
            if (activity == null || activity.isFinishing) return null
            return object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.onClick(v)
                    // The dialog is dismissed only when isNotRetryCode accepts the state id;
                    // otherwise it stays open.
                    if (ChatLinkNavigator.isNotRetryCode(stateId)) {
                        dialog?.dismiss()
                    }
                    when(stateId) {
                        // Counter actions run only when the activity is a CJPayCounterActivity.
                        // State 1 notifies result 104 and closes the counter, state 3 notifies 113
                        // and returns to it, and state 8 returns without notifying.
                        1 -> {
                            CJPayCallBackCenter.getInstance().notifyResult(104)
                            if (activity is CJPayCounterActivity) {
                                activity.closeCounter()
                            }

                        }
                        2 -> {
                            if (activity is CJPayCounterActivity) {
                                activity.refreshCounter()
                            }
                        }
                        3 -> {
                            CJPayCallBackCenter.getInstance().notifyResult(113)
                            if (activity is CJPayCounterActivity) {
                                activity.returnToCounter()
                            }
                        }
                        // States 4 and 7 do nothing beyond the wrapped listener and the possible
                        // dismiss.
                        4, 7 -> {
                            // 无需处理
                        }
                        5 -> {
                            activity.onBackPressed()
                        }
                        6 -> {
                            PasswordGuideRouter.openSetPassGuide(CounterBeanHolder.hostInfo?.appId,
                                CounterBeanHolder.hostInfo?.merchantId, CounterBeanHolder.hostInfo?.context)
                        }
                        8 -> {
                            if (activity is CJPayCounterActivity) {
                                activity.returnToCounter()
                            }
                        }

                        9 -> {
                            if (activity is CJPayCounterActivity) {
                                activity.exitCounter()
                            }
                        }
                        10 -> {
                            if (activity is CJPayCounterActivity) {
                                ChatLinkNavigator.openJumpUrl(activity, url
                                    ?: "", CounterBeanHolder.hostInfo)
                            }
                        }
                        // Posts a CounterEvent with the anti-laundering cancel flag; any exception
                        // is swallowed.
                        11 -> {
                            val data = JSONObject()
                            try {
                                data.put("nonblock_anti_laundering_canceled", "1")
                                EventBusCenter.post(CounterEvent(data))
                            } catch (e: java.lang.Exception) { }

                        }
                        13 -> {
                            ChatLinkNavigator.openCustomerService(activity, CounterBeanHolder.hostInfo)
                        }
                        else -> {
                            CJPayCallBackCenter.getInstance().notifyResult(104)
                            activity.onBackPressed()
                        }

                    }
                }
            }
        }




        /**
         * Builds a JSON object of device fields and URL-encodes it as UTF-8 for use as a header
         * value. Any failure yields "".
         */
        @JvmStatic
        fun getDeviceInfo(): String {
            try {
                val deviceInfo = JSONObject()
                try {
                    deviceInfo.put("", CJPayBasicUtils.getDevInfoParam(CJPayHostInfo.applicationContext))
                    deviceInfo.put(
                        "lang",
                        if ("" == CJPayHostInfo.languageTypeStr) "zh-Hans" else ""
                    )
                    deviceInfo.put("", CJPayHostInfo.aid)
                    deviceInfo.put("device_id", CJPayHostInfo.did)
                    // The extra flag field is added only when checkDevInfoFlag returns true.
                    if (CJPayBasicUtils.checkDevInfoFlag(CJPayHostInfo.applicationContext)) {
                        deviceInfo.put("", 1)
                    }
                    return try {
                        // Percent-encodes the JSON text, e.g. {"device_id":"1"} becomes
                        // %7B%22device_id%22%3A%221%22%7D.
                        URLEncoder.encode(deviceInfo.toString(), "UTF-8")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }

            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            return ""
        }

        // 以 key=value; 的形式拼接 cookie，最后一项不带分号
        @JvmStatic
        fun getCookieString(): String {
            var cookieString = ""
            if(CJPayHostInfo.getCookieMap() != null) {
                 CJPayHostInfo.getCookieMap()?.let {
                    var cookieSize = 0
                    for ((key, value) in it) {
                        // The running count is compared with the map size to tell the last entry,
                        // which gets no trailing ';'.
                        cookieSize++
                        cookieString = if (cookieSize == it.size) {
                            StringBuilder().append(cookieString).append(key).append('=').append(value).toString()
                        } else {
                            StringBuilder().append(cookieString).append(key).append('=').append(value).append(';').toString()
                        }
                    }
                }
            }

            return cookieString
        }

        /**
         * Joins merchant_id, timestamp, trade_no and out_order_no. An empty merchant_id drops its
         * underscore, but the timestamp and trade_no slots keep theirs. Example: m1, no timestamp,
         * t9, o2 give "m1__t9_o2". No request params give "".
         */
        private fun buildTpLogId(): String {
            var result = ""
            val requestParams = CounterBeanHolder.hostInfo?.getRequestParams()

            if(requestParams != null) {
                if (!TextUtils.isEmpty(requestParams["merchant_id"])) {
                    result += requestParams["merchant_id"]
                    result += "_"
                }
                if (!TextUtils.isEmpty(requestParams["timestamp"])) {
                    result += requestParams["timestamp"]
                    result += "_"
                } else {
                    result += "_"
                }
                if (!TextUtils.isEmpty(requestParams["trade_no"])) {
                    result += requestParams["trade_no"]
                    result += "_"
                } else {
                    result += "_"
                }
                if (!TextUtils.isEmpty(requestParams["out_order_no"])) {
                    result += requestParams["out_order_no"]
                }
            }
            return result

        }

        /**
         * A set host domain replaces the base URL, and the path is appended to either one. When
         * configUrl is true, "?tp_log_id=" plus the id from buildTpLogId is appended unencoded.
         */
        @JvmStatic
        fun buildUrl(configUrl: Boolean, newUrl: String): String {
            var requestUrl = CJPayParamsUtils.getBaseUrl() + newUrl
            if (!TextUtils.isEmpty(CJPaySettingsManager.getInstance().getHostDomain())) {
                requestUrl = "" + CJPaySettingsManager.getInstance().getHostDomain() + newUrl
            }
            if (configUrl) {
                val tp_log_id = buildTpLogId()
                requestUrl += "?" + "tp_log_id=" + tp_log_id
            }
            return requestUrl
        }

        /**
         * Caller params are copied over the defaults, so a caller key wins over a default one. A
         * null params object sends the defaults alone. The merged object is sent and returned.
         */
        @JvmStatic
        fun reportEvent(eventName: String?, params: JSONObject?): JSONObject {
            val defaultParams = getDefaultParams()
            params?.keys()?.forEach {
                defaultParams.put(it, params[it])
            }
            CJPayCallBackCenter.getInstance().notifyEvent(eventName, defaultParams)
            return defaultParams
        }

        /**
         * Same merge as reportEvent, but it starts from buildCounterParams, so cashier_type and
         * the other counter fields are included.
         */
        fun reportEventWithContext(context: Context?, eventName: String?, params: JSONObject?): JSONObject {
            val defaultParams = buildCounterParams(context)
            params?.keys()?.forEach {
                defaultParams.put(it, params[it])
            }
            CJPayCallBackCenter.getInstance().notifyEvent(eventName, defaultParams)
            return defaultParams
        }
    }
}
