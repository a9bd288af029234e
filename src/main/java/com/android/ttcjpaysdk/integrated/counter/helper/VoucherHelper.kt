/*
 * Derives home-page banner text, voucher labels and card-list titles from the cashier response in
 * CounterBeanHolder, and turns payment-method voucher data into org.json arrays. Nothing is cached
 * here: each call reads the holder again, so every result follows whatever response is current.
 * buildVouchersJson picks the new-style path (buildVoucherArray) or the old quickpay/addcard path
 * from CashdeskStyleHelper.isNewStyle(). Every voucher JSON object comes from buildVoucherJson,
 * either directly or through collectCreditVouchers and collectVoucherJson. JSON and parsing
 * exceptions are caught and dropped, so a failing entry is skipped and the rest of the array is
 * still built.
 */
package com.android.ttcjpaysdk.integrated.counter.helper

import android.text.TextUtils
import com.android.ttcjpaysdk.base.ui.data.VoucherInfo
import com.android.ttcjpaysdk.integrated.counter.CashdeskStyleHelper
import com.android.ttcjpaysdk.integrated.counter.beans.CounterBeanHolder
import com.android.ttcjpaysdk.integrated.counter.data.CardBannerInfo
import com.android.ttcjpaysdk.integrated.counter.data.CheckoutResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.SubPayTypeInfo
import org.json.JSONArray
import org.json.JSONObject

class VoucherHelper {
    companion object {

        /**
         * True only when btn_action is exactly "combine_pay" and banner_text is non-empty. A
         * missing response or any null link in the chain compares unequal, so it gives false.
         */
        fun hasCombinePayBanner():Boolean{
            if (CounterBeanHolder.counterResponse()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.btn_action == "combine_pay") {
                return !TextUtils.isEmpty(CounterBeanHolder.counterResponse()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.banner_text)
            }
            return false
        }

        /**
         * Unlike hasCombinePayBanner, this ignores btn_action. TextUtils.isEmpty counts null as
         * empty, so a missing response gives false.
         */
        fun hasBannerText():Boolean {
            return !TextUtils.isEmpty(CounterBeanHolder.counterResponse()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.banner_text)
        }

        /**
         * Any null link in the chain makes this return "" instead of null.
         */
        fun getBannerText():String {
            return CounterBeanHolder.counterResponse()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.banner_text ?: ""
        }

        fun getBannerButtonText():String {
            return CounterBeanHolder.counterResponse()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.btn_text ?: ""
        }

        /**
         * Returns "" for every action other than "bindcard". The result stays nullable because the
         * second lookup goes through the same safe-call chain and banner_text may be null.
         */
        fun getBindCardBannerText():String? {
            return if (CounterBeanHolder.counterResponse()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.btn_action == "bindcard") {
                CounterBeanHolder.counterResponse()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.banner_text
            } else {
                ""
            }
        }

        /**
         * Same shape as getBindCardBannerText, keyed on the "sub_pay_type_list" action.
         */
        fun getSubPayTypeListBannerText():String? {
            return if (CounterBeanHolder.counterResponse()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.btn_action == "sub_pay_type_list") {
                CounterBeanHolder.counterResponse()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.banner_text
            } else {
                ""
            }
        }

        /**
         * A null or unknown action, including "sub_pay_type_list", maps to "".
         */
        fun getChannelByBtnAction():String {
            return when(CounterBeanHolder.counterResponse()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.btn_action) {
                "combine_pay" -> "combine"
                "bindcard" -> "wxcard"
                else -> ""
            }
        }

        /**
         * Builds a comma-joined label string from one of two sources chosen by
         * use_sub_pay_list_voucher_msg. Example: labels A and B give "A,B". A missing summary or
         * an empty sub-pay list gives "".
         */
        fun getVoucherLabels(): String? {
            val subPayTypeInfo = CounterBeanHolder.counterResponse()?.paytype_info?.sub_pay_type_sum_info ?: return ""
            if (subPayTypeInfo.sub_pay_type_info_list.isEmpty()) {
                return ""
            }
            var labels: String? = ""
            // Any exception is caught and dropped, so whatever labels held before the failure is
            // returned. That is "" if the failure came before the first label.
            try {
                if (subPayTypeInfo.use_sub_pay_list_voucher_msg) {
                    // Uses the first sub-pay type with choose set. If none is chosen, the list is
                    // null, nothing is iterated and the result is "".
                    val bytePayVoucherMsgList = subPayTypeInfo.sub_pay_type_info_list.firstOrNull { it.choose }?.pay_type_data?.bytepay_voucher_msg_list
                    bytePayVoucherMsgList?.indices?.forEach { bytePayVoucherMsgIndex ->
                        val labelStr = bytePayVoucherMsgList[bytePayVoucherMsgIndex].label

                        // Index 0 replaces the initial "" rather than appending, which avoids a
                        // leading comma.
                        labels = if (bytePayVoucherMsgIndex == 0) {
                            labelStr
                        } else {
                            "$labels,$labelStr"
                        }
                    }
                } else {
                    // The map is keyed by the first sub-pay type's index as a string, and its
                    // value is parsed as a JSON array of strings. A missing or malformed value
                    // makes parsing fail, and that failure is caught below.
                    val bytepay_voucher_msg_map = subPayTypeInfo.bytepay_voucher_msg_map
                    val firstPaymentInfo = subPayTypeInfo.sub_pay_type_info_list[0]
                    val bytepay_voucher_msg = bytepay_voucher_msg_map[firstPaymentInfo.index.toString()]
                    val voucherMsgJsonArray = JSONArray(bytepay_voucher_msg)
                    for (index in 0 until voucherMsgJsonArray.length()) {
                        labels = if (index == 0) {
                            "${voucherMsgJsonArray.getString(index)}"
                        } else {
                            "$labels,${voucherMsgJsonArray.getString(index)}"
                        }
                    }
                }
            } catch (e: Exception) {
            }
            return labels
        }

        /**
         * The paymentMethods argument is not read; the result depends only on
         * home_page_guide_text. Unlike the other lookups, this chain uses no safe calls.
         */
        fun hasHomePageGuideText(paymentMethods: ArrayList<PaymentMethodInfo>):Boolean{
            return !TextUtils.isEmpty(CounterBeanHolder.counterResponse().paytype_info.sub_pay_type_sum_info.home_page_guide_text)
        }

        /**
         * Returns the quick_pay promotion of the first "bytepay" item whose pay_channels contain
         * "quickpay", stopping at that first match. Otherwise it returns a new empty
         * PromotionInfo, so callers never receive null.
         */
        fun findQuickPayPromotion(checkoutResponse: CheckoutResponseBean?):CardBannerInfo.PromotionInfo{
            checkoutResponse?.let { response ->
                response.data.paytype_items.forEach { paytypeItem ->
                    paytypeItem.ptcode?.let {
                        if(it == "bytepay"){
                            paytypeItem.paytype_item.paytype_info.pay_channels.forEach { channel ->
                                if(channel == "quickpay"){
                                   return paytypeItem.paytype_item.paytype_info.quick_pay.promotion_info
                                }
                            }

                        }
                    }
                }
            }
            return CardBannerInfo.PromotionInfo()
        }

        fun shouldShowVoucherBanner(paymentMethods: ArrayList<PaymentMethodInfo>):Boolean {
            // 有营销的时候则不显示引导文案
            val voucherMethod = paymentMethods.find { (it.paymentType == "quickpay" || it.paymentType == "addcard") && !TextUtils.isEmpty(it.voucher_info.vouchers_label) }
            // Always reads checkoutResponse from the holder, not the counter response used
            // elsewhere.
            val promotionInfo = findQuickPayPromotion(CounterBeanHolder.checkoutResponse)
            // True only when no quickpay/addcard method has a vouchers_label and the promotion has
            // both card_banner and card_banner_button_label.
            return TextUtils.isEmpty(voucherMethod?.voucher_info?.vouchers_label) &&
                    !TextUtils.isEmpty(promotionInfo.card_banner)
                    && !TextUtils.isEmpty(promotionInfo.card_banner_button_label)
        }

        /**
         * When use_sub_pay_list_voucher_msg is set, the text comes from sub_pay_voucher_msg_list.
         * Card-show types join the first two messages with "+": ["A","B"] gives "A+B", ["","B"]
         * gives "B", ["A"] gives "A". Other types take only the first message, or "".
         */
        private fun getSubPayVoucherText(subPayTypeInfo: SubPayTypeInfo):String {
            CounterBeanHolder.counterResponse()?.paytype_info?.sub_pay_type_sum_info?.takeIf { it.use_sub_pay_list_voucher_msg }?.let { subPayTypeSumInfo ->
                return if (subPayTypeSumInfo.isCardShowType()) {
                    //卡列表，卡优惠文案拼接
                    var voucherText = ""
                    // An empty list becomes null, so the let block is skipped and voucherText
                    // stays "".
                    val list = if (subPayTypeInfo.pay_type_data.sub_pay_voucher_msg_list.isEmpty()) null else subPayTypeInfo.pay_type_data.sub_pay_voucher_msg_list
                    list?.let {
                        var bytePayVoucherMsg1: String = if (it.size > 0) it[0] else ""
                        val bytePayVoucherMsg2: String = if (it.size > 1) it[1] else ""
                        bytePayVoucherMsg1 = if (!TextUtils.isEmpty(bytePayVoucherMsg1) && !TextUtils.isEmpty(bytePayVoucherMsg2)) {
                            "$bytePayVoucherMsg1+$bytePayVoucherMsg2"
                        } else if (TextUtils.isEmpty(bytePayVoucherMsg1)) {
                            if (!TextUtils.isEmpty(bytePayVoucherMsg2)) bytePayVoucherMsg2 else ""
                        } else {
                            bytePayVoucherMsg1
                        }
                        voucherText = bytePayVoucherMsg1
                    }
                    voucherText
                } else {
                    (if (subPayTypeInfo.pay_type_data.sub_pay_voucher_msg_list.isEmpty()) null else subPayTypeInfo.pay_type_data.sub_pay_voucher_msg_list)?.get(0) ?: ""
                }
            }
            // Reached when the response is missing or the flag is off; falls back to the sub-pay
            // type's own vouchers_label.
            return subPayTypeInfo.pay_type_data.voucher_info.vouchers_label
        }

        /**
         * New-style collection, built in four steps. First, vouchers of bytepay sub-methods that
         * have a label, tagged with their front_bank_code. Second, credit-pay vouchers. Third, a
         * label-only fallback. Fourth, summary vouchers when no sub-method is labelled.
         */
        private fun buildVoucherArray(paymentMethods: ArrayList<PaymentMethodInfo>): JSONArray {
            val result = JSONArray()
            val subMethods = paymentMethods.find { it.paymentType == "bytepay" }?.subMethodInfo

            val vouchers = subMethods?.filter { !TextUtils.isEmpty(it.voucher_info.vouchers_label) }
            vouchers?.forEach { subPayInfo ->
                subPayInfo.voucher_info.vouchers.forEach {
                    try {
                        result.put(VoucherHelper.buildVoucherJson(it,subPayInfo.front_bank_code))
                    }catch (e: Exception){
                    }
                }
            }
            // Credit pay is looked up again without the label filter, so its vouchers are added
            // even when its vouchers_label is empty.
            paymentMethods.find { it.paymentType == "bytepay" }?.subMethodInfo?.find {
                it.paymentType == "creditpay"
            }?.let { creaditPayInfo ->
                val vouchers = VoucherHelper.collectCreditVouchers(creaditPayInfo, true)
                if(vouchers.size > 0) {
                    vouchers.forEach {
                        result.put(it)
                    }
                }
            }
            // 新样式， 没有营销，还有营销引导文案时拼接营销引导文案
            if (result.length() == 0 && vouchers != null && vouchers.size == 1) {
                if (vouchers[0].voucher_info.vouchers.size == 0 && !TextUtils.isEmpty(vouchers[0].voucher_info.vouchers_label)) {
                    try {
                        result.put(JSONObject().apply {
                            put("label",vouchers[0].voucher_info.vouchers_label)
                        })
                    }catch (e: Exception){
                    }
                }
            }
            // Applies only when a bytepay method with sub-methods exists but none is labelled.
            // With no bytepay method, vouchers is null and this step is skipped.
            if (vouchers != null && vouchers.isEmpty()) {
                val counterResponse = CounterBeanHolder.counterResponse()
                // Summary vouchers are added only when voucher_msg_list is non-empty, and they get
                // an empty front_bank_code.
                if ((counterResponse?.paytype_info?.sub_pay_type_sum_info?.voucher_msg_list?.size ?: 0) > 0) {
                    counterResponse?.paytype_info?.sub_pay_type_sum_info?.voucher_info?.vouchers?.forEach {
                        try {
                            result.put(VoucherHelper.buildVoucherJson(it,""))
                        }catch (e: Exception){
                        }
                    }
                }
            }
            return result
        }

        /**
         * 获取卡列表title
         */
        fun getCardStyleLabel(cardStyleIndex: Int): String {
            //找到title对应的subinfo
            val subPayTypeInfo = CounterBeanHolder.counterResponse()?.paytype_info?.sub_pay_type_sum_info ?: return ""
            // cardStyleIndex is a position in card_style_index_list. That list's entry is matched
            // against each sub-pay type's index.
            if (subPayTypeInfo.card_style_index_list.size <= cardStyleIndex) {
                return ""
            }
            val cardInfo = subPayTypeInfo.sub_pay_type_info_list.find { it.index == subPayTypeInfo.card_style_index_list[cardStyleIndex] } ?: return ""
            //title 为子支付方式签约营销信息
            val sign = (if (!TextUtils.isEmpty(VoucherHelper.getSubPayVoucherText(cardInfo))) cardInfo else null) ?: return ""
            var title = VoucherHelper.getSubPayVoucherText(sign)

            //拼接营销信息vouchers
            val vouchers = sign.pay_type_data.voucher_info.vouchers.find { it.label == title }
            if (vouchers != null) {
                title = sign.pay_type_data.card_style_short_name + "," + vouchers.label + "," + vouchers.voucher_no + "," + vouchers.voucher_type
            }
            return title
        }

        fun buildVouchersJson(paymentMethods: ArrayList<PaymentMethodInfo>): JSONArray {
            if (CashdeskStyleHelper.isNewStyle()) {
                return buildVoucherArray(paymentMethods)
            }
            val result = JSONArray()
            // Old style only looks at top-level quickpay/addcard methods with a non-empty label
            // and uses the bank code from their card.
            val subMethods = paymentMethods.filter { (it.paymentType == "quickpay" || it.paymentType == "addcard") && !TextUtils.isEmpty(it.voucher_info.vouchers_label) }
            subMethods.forEach { subPayInfo ->
                subPayInfo.voucher_info.vouchers.forEach {
                    try {
                        result.put(VoucherHelper.buildVoucherJson(it,subPayInfo.card.front_bank_code))
                    }catch (e: Exception){
                    }
                }
            }
            return result
        }

        /**
         * Calls collectVoucherJson with onlySelected false, so for credit pay only methods with
         * choose set contribute.
         */
        fun buildMethodVoucherArray(info: PaymentMethodInfo, defaultInstallment: String?): JSONArray{
            val result = JSONArray()
            collectVoucherJson(info,defaultInstallment, false).forEach {
                result.put(it)
            }
            return result
        }

        /**
         * type is 0 for "discount_voucher" and 1 for anything else. Whatever is passed as
         * defaultInstallment is stored under "front_bank_code": callers pass bank codes,
         * installments, "1" or "". A failing put is swallowed, and keys already written stay in
         * the object.
         */
        fun buildVoucherJson(info: VoucherInfo.Voucher, defaultInstallment: String?): JSONObject =
                JSONObject().apply {
                    try {
                        put("id", info.voucher_no)
                        put("type", if (info.voucher_type == "discount_voucher") 0 else 1)
                        put("reduce", info.reduce_amount)
                        put("label", info.label)
                        put("front_bank_code", defaultInstallment)
                    }catch (e: Exception){
                    }
                }

        /**
         * With credit_pay_methods present, each method's vouchers carry that method's installment.
         * Without them, the method's own vouchers carry "1".
         */
        private fun collectCreditVouchers(method: PaymentMethodInfo, onlySelected:Boolean):ArrayList<JSONObject> {
            val list = ArrayList<JSONObject>()
            if (method.pay_type_data.credit_pay_methods.isNotEmpty()) {
                method.pay_type_data.credit_pay_methods.forEach { payMethod ->
                    if (onlySelected || (!onlySelected && payMethod.choose)) {
                        payMethod.voucher_info.vouchers.forEach {
                            try {
                                list.add(VoucherHelper.buildVoucherJson(it,payMethod.installment))
                            }catch (e: Exception){
                            }
                        }
                    }
                }
            } else {
                method.pay_type_data.voucher_info.vouchers.forEach {
                    try {
                        list.add(VoucherHelper.buildVoucherJson(it,"1"))
                    }catch (e: Exception){
                    }
                }
            }
            return list
        }

        /**
         * Credit pay is routed to collectCreditVouchers, where defaultInstallment is not used.
         * Other types tag their vouchers with defaultInstallment.
         */
        fun collectVoucherJson(info: PaymentMethodInfo, defaultInstallment: String?, onlySelected: Boolean): ArrayList<JSONObject> {
            val result = ArrayList<JSONObject>()
            if (info.paymentType == "creditpay") {
                collectCreditVouchers(info, onlySelected).forEach {
                    result.add(it)
                }
            } else {
                info.voucher_info.vouchers.forEach {
                    try {
                        result.add(VoucherHelper.buildVoucherJson(it, defaultInstallment))
                    }catch (e: Exception){
                    }
                }
            }
            return result
        }
    }
}
