/*
 * Turns the checkout and counter response data held in CounterBeanHolder into the list of
 * PaymentMethodInfo entries the counter shows, and answers questions about balance, cards,
 * vouchers and card binding from that same data. The two build methods walk the PayTypeItem list
 * and call one create method per ptcode; when no byte pay method service is registered, the
 * bytepay item is expanded into balance and card entries. The result is then reordered by the sort
 * array, a default entry is checked, and the sign-and-pay rule is applied. Most queries defer to
 * AccountCache when it reports cashdesk style. The bound and recent card number lists are shared
 * state in CounterBeanHolder, and the add methods here create them on first use.
 */
package com.android.ttcjpaysdk.integrated.counter.helper

import android.content.Context
import android.text.TextUtils
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.json.JsonUtils
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayPaymentMethodService
import com.android.ttcjpaysdk.base.ui.data.VoucherInfo
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.beans.CounterBeanHolder
import com.android.ttcjpaysdk.integrated.counter.data.CheckoutResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PayTypeInfo
import com.android.ttcjpaysdk.integrated.counter.data.PayTypeItem
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.QuickPayCard
import com.android.ttcjpaysdk.integrated.counter.data.UserInfo

/**
 * Has no state of its own; every member sits in the named companion PaymentMethodHelper, so
 * callers reach them through the class name.
 */
class PaymentMethodUtil {

    companion object PaymentMethodHelper {

        /**
         * Byte pay's own method page is installed when its service is registered; it then lists balance and cards
         * itself, and the counter does not expand the bytepay item.
         */
        private fun isBytePayInstalled(): Boolean =
            CJPayServiceManager.getInstance().getIService(ICJPayPaymentMethodService::class.java) != null

        /**
         * Returns false while CounterBeanHolder.boundCardNos has not been created yet, because the
         * null-safe call gives null and null is not equal to true.
         */
        fun isCardNoCached(cardNo: String?): Boolean {
            return CounterBeanHolder.boundCardNos?.contains(cardNo) == true
        }

        /**
         * A card counts as available only when its own flag allows it and its number is not
         * already in the bound list. A card whose number was passed to addBoundCardNo is therefore
         * reported as unavailable.
         */
        fun isAvailableCard(info: PaymentMethodInfo): Boolean {
            val isCached = isCardNoCached(info.card_no)
            return info.isCardAvailable && !isCached
        }

        /**
         * In cashdesk style the answer comes from AccountCache. Otherwise it is true only when the
         * counter response lists a "balance" pay channel and the balance status is the string "1".
         * No balance channel, or a status of "0", gives false.
         */
        fun isBalanceEnabled(checkoutResponseBean: CheckoutResponseBean?): Boolean {
            var status = false
            if (AccountCache.isCashdeskStyle()) {
                return AccountCache.isBalanceEnabled()
            } else {
                val counterResponseBean: CounterResponseBean = CounterBeanHolder.getCounterResponseData()
                // The scan stops at the first "balance" channel. A list without that channel
                // leaves status at its initial false.
                for (channel in counterResponseBean.paytype_info.pay_channels) {
                    if (channel == "balance") {
                        status = "1" == counterResponseBean.paytype_info.balance.status
                        break
                    }
                }
                return status
            }
        }

        /**
         * Only checks whether the balance channel is present, not whether it is usable.
         * isBalanceEnabled adds the status check on top of this.
         */
        fun hasBalancePayChannel(checkoutResponseBean: CheckoutResponseBean?): Boolean {
            if (AccountCache.isCashdeskStyle()) {
                return AccountCache.hasBalancePayChannel()
            }
            val payType: CounterResponseBean = CounterBeanHolder.getCounterResponseData()
            for (channel in payType.paytype_info.pay_channels) {
                if (channel == "balance") {
                    return true
                }
            }
            return false
        }

        /**
         * Reads the bytepay item inside the given checkout response, not the counter response data
         * held in CounterBeanHolder. A null response, no bytepay item, or no "quickpay" channel
         * all give false.
         */
        fun isBindCardEnabled(checkoutResponseBean: CheckoutResponseBean?): Boolean {
            if (checkoutResponseBean != null) {
                // The first bytepay item that has a "quickpay" channel decides the result. A
                // bytepay item without that channel lets the loop go on to any later items.
                for (item in checkoutResponseBean.data.paytype_items) {
                    if (item.ptcode == "bytepay") {
                        val counterResponseBean: CounterResponseBean = item.paytype_item
                        for (channel in counterResponseBean.paytype_info.pay_channels) {
                            if (channel == "quickpay") {
                                // The flag is a string, so only "1" enables binding. Any other
                                // value, including an empty string, returns false at once without
                                // looking at later items.
                                return "1" == counterResponseBean.paytype_info.quick_pay.enable_bind_card
                            }
                        }
                    }
                }
            }
            return false
        }

        /**
         * True when at least one place carries a non-empty vouchers label. In cashdesk style those
         * places are the sub pay types in the counter response. Otherwise they are the quick pay
         * cards of the checkout's bytepay item.
         */
        fun hasCardVoucher(checkoutResponseBean: CheckoutResponseBean?): Boolean {
            if (AccountCache.isCashdeskStyle()) {
                val counterResponseBean: CounterResponseBean? = CounterBeanHolder.getCounterResponseData()
                val payTypeInfo = counterResponseBean?.paytype_info
                val subPayTypeSumInfo = payTypeInfo?.sub_pay_type_sum_info
                val subPayTypeInfoList = subPayTypeSumInfo?.sub_pay_type_info_list
                // Every step of the chain is null-safe, so a missing paytype_info, sum info or
                // list simply falls through to the final false.
                if (subPayTypeInfoList != null) {
                    for (subPayTypeInfo in subPayTypeInfoList) {
                        val voucherInfo: VoucherInfo? = subPayTypeInfo?.pay_type_data?.voucher_info
                        val voucherInfoLabel = voucherInfo?.vouchers_label ?: null
                        if (!TextUtils.isEmpty(voucherInfoLabel)) {
                            return true
                        }
                    }
                }
            } else {
                if (checkoutResponseBean == null) {
                    return false
                }
                // Only the first bytepay item is examined. Cards without a voucher_info count as
                // having no label.
                val byteItem: PayTypeItem? = checkoutResponseBean.data.paytype_items.firstOrNull { it.ptcode == "bytepay" }
                if (byteItem != null) {
                    val cards: ArrayList<QuickPayCard>? = byteItem.paytype_item.paytype_info.quick_pay.cards
                    cards?.forEach {
                        if (!TextUtils.isEmpty(it.voucher_info?.vouchers_label)) {
                            return true
                        }
                    }
                }
            }
            return false
        }

        /**
         * Reads CounterBeanHolder.checkoutResponseBean directly, so that bean must be set before
         * this is called.
         */
        fun hasPayItems(): Boolean {
            return CounterBeanHolder.checkoutResponseBean.payItemsShowNum > 0
        }

        /**
         * Keeps the bound list newest first and free of duplicates. Empty or null numbers are
         * ignored, so the non-null assertion further down cannot fail.
         */
        fun addBoundCardNo(cardNo: String?) {
            if (TextUtils.isEmpty(cardNo)) {
                return
            }
            // Creates the shared list on first use. isCardNoCached reads this same list.
            if (CounterBeanHolder.boundCardNos == null) {
                CounterBeanHolder.boundCardNos = ArrayList<String>()
            }
            val boundCardNos = CounterBeanHolder.boundCardNos
            if (boundCardNos != null) {
                // A number already in the list is left where it is rather than moved to the front.
                if (!boundCardNos.contains(cardNo)) {
                    boundCardNos.add(0, cardNo!!)
                }
            }
        }

        /**
         * Unlike addBoundCardNo, there is no duplicate check here. Adding the same number twice
         * leaves two copies, both near the front.
         */
        fun addRecentCardNo(cardNo: String?) {
            if (TextUtils.isEmpty(cardNo)) {
                return
            }
            if (CounterBeanHolder.recentCardNos == null) {
                CounterBeanHolder.recentCardNos = ArrayList<String>()
            }
            CounterBeanHolder.recentCardNos?.add(0, cardNo!!)
        }

        /**
         * The result always comes from the counter response data in CounterBeanHolder. The
         * parameter does not take part.
         */
        fun getUserInfo(checkoutResponseBean: CheckoutResponseBean?): UserInfo {
            return CounterBeanHolder.getCounterResponseData().user_info
        }

        /**
         * A list's toString looks like "[a, b]"; trimming the first and last character leaves "a,
         * b". An empty list gives an empty string.
         */
        fun getSortedPtcodesString(checkoutResponseBean: CheckoutResponseBean?): String {
            val result = checkoutResponseBean?.data?.sorted_ptcodes
            return result.toString().substring(1, result.toString().length - 1)
        }

        /**
         * Returns an empty string when there is no promotion_process; otherwise it returns the
         * JSON text of that object.
         */
        fun getPromotionProcessJson(checkoutResponseBean: CheckoutResponseBean?): String {
            val counterResponseBean = CounterBeanHolder.getCounterResponseData()
            if (counterResponseBean.promotion_process != null) {
                return JsonUtils.toJsonObject(counterResponseBean.promotion_process).toString()
            }
            return ""
        }

        /**
         * Builds the full method list. First, one entry is created per known ptcode, and unknown
         * codes are skipped. Next, the entries are reordered by sortArray. Then the first entry is
         * checked if none matched defaultPay. Last, a checked withholding entry is replaced in
         * sign-and-pay mode. Each create method sets isChecked by comparing its own type with
         * defaultPay.
         */
        fun buildPaymentMethods(
            context: Context?,
            items: ArrayList<PayTypeItem>,
            sortArray: ArrayList<String>,
            defaultPay: String,
        ): ArrayList<PaymentMethodInfo> {
            // Declared as var because the sorting step below replaces it with a new list.
            var paymentMethods: ArrayList<PaymentMethodInfo> = ArrayList<PaymentMethodInfo>()
            for (item in items) {
                val ptCode = item.ptcode
                // Items with a null ptcode produce no entry.
                if (ptCode != null) {
                    when (ptCode) {
                        "alipay" -> paymentMethods.add(PaymentMethodUtil.createAlipayMethod(item, defaultPay))
                        "qrcode" -> paymentMethods.add(PaymentMethodUtil.createQrCodeMethod(item, defaultPay))
                        "wx" -> paymentMethods.add(PaymentMethodUtil.createWxMethod(item, defaultPay))
                        "dypay" -> paymentMethods.add(PaymentMethodUtil.createDypayMethod(item, defaultPay))
                        "bytepay" -> if (!isBytePayInstalled()) {
                            // Reached only when no byte pay method service is installed. The caller's
                            // item is overwritten with the counter response data, so the item
                            // passed in is changed. The order of its pay_channels sets the order
                            // of the balance and card entries before sorting.
                            item.paytype_item = CounterBeanHolder.getCounterResponseData()
                            // Each channel adds at most one entry. Balance adds one; quickpay adds
                            // either the first card or the add-card entry, never both.
                            for (channel in item.paytype_item.paytype_info.pay_channels) {
                                when (channel) {
                                    "balance" -> paymentMethods.add(
                                        PaymentMethodUtil.createBalanceMethod(item.paytype_item.paytype_info, defaultPay)
                                    )
                                    "quickpay" -> {
                                        // Cards come from the bytepay item of
                                        // CounterBeanHolder.checkoutResponseBean. getQuickPayCards
                                        // drops cards with an empty bank_card_id. Only the first
                                        // remaining card is shown here.
                                        val quickPayCards = PaymentMethodUtil.getQuickPayCards(CounterBeanHolder.checkoutResponseBean)
                                        if (quickPayCards.isNotEmpty()) {
                                            val quickPayCard = quickPayCards[0]
                                            paymentMethods.add(
                                                PaymentMethodUtil.createQuickPayMethod(item.paytype_item.paytype_info, quickPayCard, defaultPay)
                                            )
                                        } else {
                                            // With no usable card, the add-card entry stands in
                                            // for quickpay. Its isChecked is also true when
                                            // defaultPay is "quickpay".
                                            paymentMethods.add(
                                                PaymentMethodUtil.createAddCardMethod(item.paytype_item.paytype_info, defaultPay)
                                            )
                                        }
                                    }
                                }
                            }
                        }
                        "cmb_net" -> paymentMethods.add(PaymentMethodUtil.createCmbNetMethod(item, defaultPay))
                    }
                }
            }
            // Entries whose paymentType is not named in sortArray are left out of the sorted list
            // entirely. An empty sortArray keeps the creation order.
            if (sortArray.size > 0) {
                val sortedMethods = ArrayList<PaymentMethodInfo>()
                for (info in sortArray) {
                    // Matching is by exact paymentType string. Example: sortArray
                    // ["balance","quickpay","wx"] with created entries wx, balance, addcard gives
                    // balance, addcard, wx.
                    for (it in paymentMethods) {
                        if (info == it.paymentType) {
                            sortedMethods.add(it)
                        }

                        // the add-card entry is sorted together with quickpay
                        if (info == "quickpay" && "addcard" == it.paymentType) {
                            sortedMethods.add(it)
                        }
                    }
                }
                paymentMethods = sortedMethods
            }

            // Falls back to the first entry after sorting. Example: defaultPay "balance" when no
            // balance entry exists, so the first listed method is checked. An empty defaultPay
            // leaves everything unchecked.
            if (paymentMethods.size > 0) {
                if (paymentMethods.firstOrNull { it.isChecked } == null && !TextUtils.isEmpty(defaultPay)) {
                    paymentMethods[0].isChecked = true
                }
            }

            // in sign-and-pay mode a checked withholding method gives way to the available other methods
            val checkoutResponseBean = CounterBeanHolder.checkoutResponseBean
            // Runs only when a withholding method ended up checked. That method is unchecked, and
            // the first non-withholding method whose status is "1" is checked, so at most one entry
            // leaves this block checked.
            if (checkoutResponseBean != null && checkoutResponseBean.data?.isSignAndPay() == true) {
                // Only the first checked withholding entry is handled. If no non-withholding entry
                // has status "1", the list ends with nothing checked.
                paymentMethods.firstOrNull { it.isChecked && it.is_sign_withholding }?.also {
                    it.isChecked = false
                    for (info in paymentMethods) {
                        if (!info.is_sign_withholding && info.status == "1") {
                            info.isChecked = true
                            break
                        }
                    }
                }
            }

            return paymentMethods
        }

        /**
         * Same flow as buildPaymentMethods, but for the selected-card view. Only alipay, wx,
         * bytepay and cmb_net are handled, so qrcode and dypay items produce no entry here.
         */
        fun buildSelectedCardPaymentMethods(
            context: Context?,
            items: ArrayList<PayTypeItem>,
            beanHolder: CounterBeanHolder?,
            sortArray: ArrayList<String>,
            defaultPay: String,
        ): ArrayList<PaymentMethodInfo> {
            var paymentMethods: ArrayList<PaymentMethodInfo> = ArrayList<PaymentMethodInfo>()
            for (item in items) {
                val ptCode = item.ptcode
                if (ptCode != null) {
                    when (ptCode) {
                        "alipay" -> paymentMethods.add(PaymentMethodUtil.createAlipayMethod(item, defaultPay))
                        "wx" -> paymentMethods.add(PaymentMethodUtil.createWxMethod(item, defaultPay))
                        "bytepay" -> if (!isBytePayInstalled()) {
                            // As in buildPaymentMethods, the caller's item is overwritten with the
                            // counter response data before its channels are read.
                            item.paytype_item = CounterBeanHolder.getCounterResponseData()
                            for (channel in item.paytype_item.paytype_info.pay_channels) {
                                when (channel) {
                                    "balance" -> paymentMethods.add(
                                        PaymentMethodUtil.createBalanceMethod(item.paytype_item.paytype_info, defaultPay)
                                    )
                                    "quickpay" -> if (item.paytype_item.paytype_info.quick_pay.cards.size > 0) {
                                        val cards: ArrayList<QuickPayCard> = item.paytype_item.paytype_info.quick_pay.cards
                                        // only the card that is currently selected is listed
                                        for (card in cards) {
                                            // Lists every card whose number equals the selected
                                            // method's card_no. If none match, quickpay adds no
                                            // entry at all, and no add-card entry either, because
                                            // the card list was not empty. A null beanHolder
                                            // compares against null.
                                            if (card.card_no == beanHolder?.selectedPaymentMethodInfo?.card_no) {
                                                paymentMethods.add(
                                                    PaymentMethodUtil.createQuickPayMethod(item.paytype_item.paytype_info, card, defaultPay)
                                                )
                                            }
                                        }
                                    } else {
                                        paymentMethods.add(
                                            PaymentMethodUtil.createAddCardMethod(item.paytype_item.paytype_info, defaultPay)
                                        )
                                    }
                                }
                            }
                        }
                        "cmb_net" -> paymentMethods.add(PaymentMethodUtil.createCmbNetMethod(item, defaultPay))
                    }
                }
            }
            // Sorting works as in buildPaymentMethods: unnamed types are dropped, and "quickpay"
            // also pulls in the add-card entry.
            if (sortArray.size > 0) {
                val sortedMethods = ArrayList<PaymentMethodInfo>()
                for (info in sortArray) {
                    for (it in paymentMethods) {
                        if (info == it.paymentType) {
                            sortedMethods.add(it)
                        }

                        // the add-card entry is sorted together with quickpay
                        if (info == "quickpay" && "addcard" == it.paymentType) {
                            sortedMethods.add(it)
                        }
                    }
                }
                paymentMethods = sortedMethods
            }

            // Same default rule: the first entry is checked only when none is checked and
            // defaultPay is not empty.
            if (paymentMethods.size > 0) {
                if (paymentMethods.firstOrNull { it.isChecked } == null && !TextUtils.isEmpty(defaultPay)) {
                    paymentMethods[0].isChecked = true
                }
            }

            // in sign-and-pay mode a checked withholding method gives way to the available other methods
            val checkoutResponseBean = CounterBeanHolder.checkoutResponseBean
            // Same rule as in buildPaymentMethods: the first available non-withholding entry
            // becomes checked, so at most one ends up checked.
            if (checkoutResponseBean != null && checkoutResponseBean.data?.isSignAndPay() == true) {
                paymentMethods.firstOrNull { it.isChecked && it.is_sign_withholding }?.also {
                    it.isChecked = false
                    for (info in paymentMethods) {
                        if (!info.is_sign_withholding && info.status == "1") {
                            info.isChecked = true
                            break
                        }
                    }
                }
            }

            return paymentMethods
        }

        /**
         * Copies the balance block field by field. The entry is checked only when selectMethod is
         * exactly "balance". need_send_sms is always blank for balance.
         */
        private fun createBalanceMethod(payTypeInfo: PayTypeInfo, selectMethod: String?): PaymentMethodInfo {
            val paymentMethodInfo: PaymentMethodInfo = PaymentMethodInfo()
            paymentMethodInfo.icon_url = payTypeInfo.balance.icon_url
            paymentMethodInfo.status = payTypeInfo.balance.status
            paymentMethodInfo.title = payTypeInfo.balance.title
            paymentMethodInfo.sub_title = payTypeInfo.balance.sub_title
            paymentMethodInfo.sub_title_icon = ""
            paymentMethodInfo.mark = payTypeInfo.balance.mark
            // "balance" is stored in card_no as a fixed marker, since a balance has no real card
            // number.
            paymentMethodInfo.card_no = "balance"
            paymentMethodInfo.isChecked = "balance" == selectMethod
            paymentMethodInfo.paymentType = "balance"
            paymentMethodInfo.need_pwd = payTypeInfo.balance.need_pwd
            paymentMethodInfo.need_send_sms = ""
            paymentMethodInfo.mobile_mask = payTypeInfo.balance.mobile_mask
            paymentMethodInfo.tt_mark = payTypeInfo.balance.tt_mark
            paymentMethodInfo.tt_title = payTypeInfo.balance.tt_title
            paymentMethodInfo.tt_sub_title = payTypeInfo.balance.tt_sub_title
            paymentMethodInfo.tt_icon_url = payTypeInfo.balance.tt_icon_url
            paymentMethodInfo.identity_verify_way = payTypeInfo.balance.identity_verify_way
            return paymentMethodInfo
        }

        /**
         * Maps a third-party item to an entry whose card_no and paymentType are both "alipay". The
         * item's integer status becomes "1" only for 1; any other value becomes "0".
         */
        fun createAlipayMethod(payTypeInfo: PayTypeItem, selectMethod: String): PaymentMethodInfo {
            val paymentMethodInfo = PaymentMethodInfo()
            paymentMethodInfo.icon_url = payTypeInfo.icon_url
            paymentMethodInfo.status = (if (payTypeInfo.status == 1) "1" else "0").toString()
            paymentMethodInfo.title = payTypeInfo.title
            paymentMethodInfo.sub_title = payTypeInfo.sub_title
            paymentMethodInfo.sub_title_color = payTypeInfo.sub_title_color
            paymentMethodInfo.mark = payTypeInfo.mark
            paymentMethodInfo.card_no = "alipay"
            paymentMethodInfo.isChecked = "alipay" == selectMethod
            paymentMethodInfo.paymentType = "alipay"
            paymentMethodInfo.need_pwd = payTypeInfo.need_pwd
            paymentMethodInfo.need_send_sms = ""
            paymentMethodInfo.mobile_mask = ""
            paymentMethodInfo.tt_mark = ""
            paymentMethodInfo.tt_title = ""
            paymentMethodInfo.tt_sub_title = ""
            paymentMethodInfo.tt_icon_url = ""

            // With no checkout bean or no data, isSignAndPay is false, so the entry is never
            // marked as withholding.
            val isSignAndPay = CounterBeanHolder.checkoutResponseBean?.data?.isSignAndPay() ?: false
            // An entry is withholding only when sign-and-pay mode is on and the item's sign_status
            // is 1. The build methods' final step uses this flag.
            paymentMethodInfo.is_sign_withholding = isSignAndPay && payTypeInfo.sign_status == 1
            return paymentMethodInfo
        }

        /**
         * Builds a card entry. It is checked whenever selectMethod is "quickpay", so the build
         * methods only pass the first card, or the selected one, to keep a single card checked.
         */
        fun createQuickPayMethod(
            payTypeInfo: PayTypeInfo, card: QuickPayCard, selectMethod: String
        ): PaymentMethodInfo {
            val paymentMethodInfo = PaymentMethodInfo()
            paymentMethodInfo.icon_url = card.icon_url
            paymentMethodInfo.bank_card_id = card.bank_card_id
            paymentMethodInfo.card_level = card.card_level
            paymentMethodInfo.status = card.status
            paymentMethodInfo.title = ""
            // The title joins bank name and card type with no separator, then adds the last four
            // mask characters. Example: "BankA", "Debit", "****1234" gives "BankADebit(1234)".
            if (!TextUtils.isEmpty(card.front_bank_code_name)) {
                paymentMethodInfo.title = paymentMethodInfo.title + card.front_bank_code_name
            }

            if (!TextUtils.isEmpty(card.card_type_name)) {
                paymentMethodInfo.title = paymentMethodInfo.title + card.card_type_name
            }

            // Masks shorter than four characters add no suffix, which keeps substring from going
            // below index 0.
            if (!TextUtils.isEmpty(card.card_no_mask) && card.card_no_mask.length > 3) {
                paymentMethodInfo.title = paymentMethodInfo.title + "(" + card.card_no_mask.substring(
                        card.card_no_mask.length - 4, card.card_no_mask.length
                    ) + ")"
            }

            paymentMethodInfo.sub_title = card.msg
            paymentMethodInfo.card_no = card.card_no
            paymentMethodInfo.isChecked = "quickpay" == selectMethod
            paymentMethodInfo.paymentType = "quickpay"
            paymentMethodInfo.need_pwd = card.need_pwd
            paymentMethodInfo.need_send_sms = card.need_send_sms
            paymentMethodInfo.mobile_mask = card.mobile_mask
            paymentMethodInfo.tt_title = payTypeInfo.quick_pay.title
            paymentMethodInfo.tt_mark = payTypeInfo.quick_pay.mark
            paymentMethodInfo.tt_sub_title = payTypeInfo.quick_pay.sub_title
            paymentMethodInfo.tt_icon_url = payTypeInfo.quick_pay.icon_url
            paymentMethodInfo.is_hide_cards = payTypeInfo.quick_pay.is_hide_cards
            paymentMethodInfo.sub_title_icon = ""
            // At card level 2 the card's mark is copied even when it is empty. At other levels an
            // empty mark leaves the entry's default mark in place.
            if (2 == card.card_level) {
                paymentMethodInfo.mark = card.mark
            } else if (!TextUtils.isEmpty(card.mark)) {
                paymentMethodInfo.mark = card.mark
            }

            paymentMethodInfo.card = card
            // The agreements are copied into the entry's own list, replacing whatever it held.
            paymentMethodInfo.user_agreement.clear()
            paymentMethodInfo.user_agreement.addAll(card.user_agreement)
            paymentMethodInfo.front_bank_code_name = card.front_bank_code_name
            paymentMethodInfo.card_no_mask = card.card_no_mask
            paymentMethodInfo.voucher_info = card.voucher_info
            paymentMethodInfo.identity_verify_way = card.identity_verify_way

            return paymentMethodInfo
        }

        /**
         * Builds an entry for adding a specific card. It sets no card_no, adds no mask suffix to
         * the title, and is never checked. Its paymentType "addspecificcard" is not matched by any
         * build method's sorting.
         */
        fun createSpecificCardMethod(card: QuickPayCard): PaymentMethodInfo {
            val paymentMethodInfo = PaymentMethodInfo()
            paymentMethodInfo.icon_url = card.icon_url
            paymentMethodInfo.status = card.status
            paymentMethodInfo.title = ""
            if (!TextUtils.isEmpty(card.front_bank_code_name)) {
                paymentMethodInfo.title = paymentMethodInfo.title + card.front_bank_code_name
            }

            if (!TextUtils.isEmpty(card.card_type_name)) {
                paymentMethodInfo.title = paymentMethodInfo.title + card.card_type_name
            }

            paymentMethodInfo.sub_title = card.msg
            paymentMethodInfo.isChecked = false
            paymentMethodInfo.paymentType = "addspecificcard"
            paymentMethodInfo.card = card
            paymentMethodInfo.voucher_info = card.voucher_info

            return paymentMethodInfo
        }

        /**
         * Same fields as createQuickPayMethod, but the checked state follows a previously chosen
         * entry rather than a method name.
         */
        fun createSelectedQuickPayMethod(
            payTypeInfo: PayTypeInfo, card: QuickPayCard, selectCardInfo: PaymentMethodInfo
        ): PaymentMethodInfo {
            val paymentMethodInfo = PaymentMethodInfo()
            paymentMethodInfo.icon_url = card.icon_url
            paymentMethodInfo.card_level = card.card_level
            paymentMethodInfo.status = card.status
            paymentMethodInfo.title = ""
            if (!TextUtils.isEmpty(card.front_bank_code_name)) {
                paymentMethodInfo.title = paymentMethodInfo.title + card.front_bank_code_name
            }

            if (!TextUtils.isEmpty(card.card_type_name)) {
                paymentMethodInfo.title = paymentMethodInfo.title + card.card_type_name
            }

            if (!TextUtils.isEmpty(card.card_no_mask) && card.card_no_mask.length > 3) {
                paymentMethodInfo.title = paymentMethodInfo.title + "(" + card.card_no_mask.substring(
                        card.card_no_mask.length - 4, card.card_no_mask.length
                    ) + ")"
            }

            paymentMethodInfo.sub_title = card.msg
            paymentMethodInfo.card_no = card.card_no
            // Checked only when the earlier entry was checked and its card has the same number. An
            // earlier entry without a card never matches a card whose number is non-null.
            paymentMethodInfo.isChecked =
                selectCardInfo.isChecked && card.card_no == selectCardInfo.card?.card_no
            paymentMethodInfo.paymentType = "quickpay"
            paymentMethodInfo.need_pwd = card.need_pwd
            paymentMethodInfo.need_send_sms = card.need_send_sms
            paymentMethodInfo.mobile_mask = card.mobile_mask
            paymentMethodInfo.tt_title = payTypeInfo.quick_pay.title
            paymentMethodInfo.tt_mark = payTypeInfo.quick_pay.mark
            paymentMethodInfo.tt_sub_title = payTypeInfo.quick_pay.sub_title
            paymentMethodInfo.tt_icon_url = payTypeInfo.quick_pay.icon_url
            paymentMethodInfo.is_hide_cards = payTypeInfo.quick_pay.is_hide_cards
            paymentMethodInfo.sub_title_icon = ""
            if (2 == card.card_level) {
                paymentMethodInfo.mark = card.mark
            } else if (!TextUtils.isEmpty(card.mark)) {
                paymentMethodInfo.mark = card.mark
            }

            paymentMethodInfo.card = card
            paymentMethodInfo.user_agreement.clear()
            paymentMethodInfo.user_agreement.addAll(card.user_agreement)
            paymentMethodInfo.front_bank_code_name = card.front_bank_code_name
            paymentMethodInfo.card_no_mask = card.card_no_mask
            paymentMethodInfo.voucher_info = card.voucher_info
            paymentMethodInfo.identity_verify_way = card.identity_verify_way

            return paymentMethodInfo
        }

        /**
         * Builds the add-card entry used when no usable card exists. Its status is always "1", so
         * the sign-and-pay step can check it.
         */
        private fun createAddCardMethod(payTypeInfo: PayTypeInfo, selectMethod: String?): PaymentMethodInfo {
            val paymentMethodInfo: PaymentMethodInfo = PaymentMethodInfo()
            paymentMethodInfo.icon_url = ""
            paymentMethodInfo.status = "1"
            // Uses the application context from CJPayHostInfo. If that context is null, the title
            // is null.
            paymentMethodInfo.title =
                CJPayHostInfo.applicationContext?.resources?.getString(R.string.cj_pay_add_bank_card)
            if (!TextUtils.isEmpty(payTypeInfo.quick_pay.discount_bind_card_msg)) {
                paymentMethodInfo.sub_title = payTypeInfo.quick_pay.discount_bind_card_msg
            }

            paymentMethodInfo.mark = ""
            paymentMethodInfo.card_no = "addcard"
            paymentMethodInfo.isChecked = "addcard" == selectMethod || "quickpay" == selectMethod
            paymentMethodInfo.paymentType = "addcard"
            paymentMethodInfo.need_pwd = ""
            paymentMethodInfo.need_send_sms = ""
            paymentMethodInfo.mobile_mask = ""
            paymentMethodInfo.is_hide_merge_guide_section = false
            paymentMethodInfo.tt_mark = payTypeInfo.quick_pay.mark
            paymentMethodInfo.tt_title = payTypeInfo.quick_pay.title
            paymentMethodInfo.tt_sub_title = payTypeInfo.quick_pay.sub_title
            paymentMethodInfo.tt_icon_url = payTypeInfo.quick_pay.icon_url
            paymentMethodInfo.is_hide_cards = payTypeInfo.quick_pay.is_hide_cards
            // Takes voucher_info from the quick pay promotion info, then sets its label to that
            // promotion's card_label.
            paymentMethodInfo.voucher_info = payTypeInfo.quick_pay.promotion_info.voucher_info
            paymentMethodInfo.voucher_info.vouchers_label = payTypeInfo.quick_pay.promotion_info.card_label
            return paymentMethodInfo
        }

        /**
         * Like the add-card entry, but it is never checked, carries no card_no, and takes the
         * platform voucher info instead of the card voucher info.
         */
        fun createAddNormalCardMethod(payTypeInfo: PayTypeInfo): PaymentMethodInfo {
            val paymentMethodInfo = PaymentMethodInfo()
            paymentMethodInfo.icon_url = ""
            paymentMethodInfo.status = "1"
            paymentMethodInfo.title = CJPayHostInfo.applicationContext?.resources?.getString(R.string.cj_pay_add_bank_card)
            if (!TextUtils.isEmpty(payTypeInfo.quick_pay.discount_bind_card_msg)) {
                paymentMethodInfo.sub_title = payTypeInfo.quick_pay.discount_bind_card_msg
            }

            paymentMethodInfo.isChecked = false
            paymentMethodInfo.paymentType = "addnormalcard"
            paymentMethodInfo.voucher_info = payTypeInfo.quick_pay.promotion_info.plat_voucher_info
            return paymentMethodInfo
        }

        /**
         * Mirrors createAlipayMethod with "wx" as card_no and type, including the same withholding
         * rule.
         */
        fun createWxMethod(payTypeInfo: PayTypeItem, selectMethod: String): PaymentMethodInfo {
            val paymentMethodInfo = PaymentMethodInfo()
            paymentMethodInfo.icon_url = payTypeInfo.icon_url
            paymentMethodInfo.status = (if (payTypeInfo.status == 1) "1" else "0").toString()
            paymentMethodInfo.title = payTypeInfo.title
            paymentMethodInfo.sub_title = payTypeInfo.sub_title
            paymentMethodInfo.sub_title_color = payTypeInfo.sub_title_color
            paymentMethodInfo.mark = payTypeInfo.mark
            paymentMethodInfo.card_no = "wx"
            paymentMethodInfo.isChecked = "wx" == selectMethod
            paymentMethodInfo.paymentType = "wx"
            paymentMethodInfo.need_pwd = payTypeInfo.need_pwd
            paymentMethodInfo.need_send_sms = ""
            paymentMethodInfo.mobile_mask = ""
            paymentMethodInfo.tt_mark = ""
            paymentMethodInfo.tt_title = ""
            paymentMethodInfo.tt_sub_title = ""
            paymentMethodInfo.tt_icon_url = ""

            val isSignAndPay = CounterBeanHolder.checkoutResponseBean?.data?.isSignAndPay() ?: false
            paymentMethodInfo.is_sign_withholding = isSignAndPay && payTypeInfo.sign_status == 1
            return paymentMethodInfo
        }

        /**
         * Mirrors the alipay mapping with "qrcode", but never sets is_sign_withholding, so a
         * qrcode entry keeps its default value there.
         */
        fun createQrCodeMethod(payTypeInfo: PayTypeItem, selectMethod: String): PaymentMethodInfo {
            val paymentMethodInfo = PaymentMethodInfo()
            paymentMethodInfo.icon_url = payTypeInfo.icon_url
            paymentMethodInfo.status = (if (payTypeInfo.status == 1) "1" else "0").toString()
            paymentMethodInfo.title = payTypeInfo.title
            paymentMethodInfo.sub_title = payTypeInfo.sub_title
            paymentMethodInfo.sub_title_color = payTypeInfo.sub_title_color
            paymentMethodInfo.mark = payTypeInfo.mark
            paymentMethodInfo.card_no = "qrcode"
            paymentMethodInfo.isChecked = "qrcode" == selectMethod
            paymentMethodInfo.paymentType = "qrcode"
            paymentMethodInfo.need_pwd = payTypeInfo.need_pwd
            paymentMethodInfo.need_send_sms = ""
            paymentMethodInfo.mobile_mask = ""
            paymentMethodInfo.tt_mark = ""
            paymentMethodInfo.tt_title = ""
            paymentMethodInfo.tt_sub_title = ""
            paymentMethodInfo.tt_icon_url = ""
            return paymentMethodInfo
        }

        /**
         * Builds the "more pay methods" entry. Unlike the add-card entries, it reads its title
         * from the context passed in, so a null context gives a null title. It is never checked
         * and reports need_pwd as "0".
         */
        fun createMorePayMethod(context: Context?): PaymentMethodInfo {
            val paymentMethodInfo: PaymentMethodInfo = PaymentMethodInfo()
            paymentMethodInfo.status = "1"
            paymentMethodInfo.title = context?.resources?.getString(R.string.cj_pay_more_pay_method)
            paymentMethodInfo.card_no = "morepaymethod"
            paymentMethodInfo.isChecked = false
            paymentMethodInfo.paymentType = "morepaymethod"
            paymentMethodInfo.need_pwd = "0"
            paymentMethodInfo.need_send_sms = ""
            paymentMethodInfo.mobile_mask = ""
            paymentMethodInfo.tt_mark = ""
            paymentMethodInfo.tt_title = ""
            paymentMethodInfo.tt_sub_title = ""
            paymentMethodInfo.tt_icon_url = ""
            return paymentMethodInfo
        }

        /**
         * Same mapping as qrcode, with "cmb_net" as card_no and type. No withholding flag is set.
         */
        fun createCmbNetMethod(payTypeInfo: PayTypeItem, selectMethod: String): PaymentMethodInfo {
            val paymentMethodInfo = PaymentMethodInfo()
            paymentMethodInfo.icon_url = payTypeInfo.icon_url
            paymentMethodInfo.status = (if (payTypeInfo.status == 1) "1" else "0").toString()
            paymentMethodInfo.title = payTypeInfo.title
            paymentMethodInfo.sub_title = payTypeInfo.sub_title
            paymentMethodInfo.sub_title_color = payTypeInfo.sub_title_color
            paymentMethodInfo.mark = payTypeInfo.mark
            paymentMethodInfo.card_no = "cmb_net"
            paymentMethodInfo.isChecked = "cmb_net" == selectMethod
            paymentMethodInfo.paymentType = "cmb_net"
            paymentMethodInfo.need_pwd = payTypeInfo.need_pwd
            paymentMethodInfo.need_send_sms = ""
            paymentMethodInfo.mobile_mask = ""
            paymentMethodInfo.tt_mark = ""
            paymentMethodInfo.tt_title = ""
            paymentMethodInfo.tt_sub_title = ""
            paymentMethodInfo.tt_icon_url = ""
            return paymentMethodInfo
        }

        /**
         * Like alipay, but it also copies mark_array and the retain info of the nested
         * paytype_item. The retain info is null when that item is null.
         */
        fun createDypayMethod(payTypeInfo: PayTypeItem, selectMethod: String): PaymentMethodInfo {
            val paymentMethodInfo: PaymentMethodInfo = PaymentMethodInfo()
            paymentMethodInfo.icon_url = payTypeInfo.icon_url
            paymentMethodInfo.status = (if (payTypeInfo.status == 1) "1" else "0").toString()
            paymentMethodInfo.title = payTypeInfo.title
            paymentMethodInfo.sub_title = payTypeInfo.sub_title
            paymentMethodInfo.sub_title_color = payTypeInfo.sub_title_color
            paymentMethodInfo.mark = payTypeInfo.mark
            paymentMethodInfo.mark_array = payTypeInfo.mark_array
            paymentMethodInfo.retainInfo = payTypeInfo.paytype_item?.retain_info
            paymentMethodInfo.card_no = "dypay"
            paymentMethodInfo.isChecked = "dypay" == selectMethod
            paymentMethodInfo.paymentType = "dypay"
            paymentMethodInfo.need_pwd = payTypeInfo.need_pwd
            paymentMethodInfo.need_send_sms = ""
            paymentMethodInfo.mobile_mask = ""
            paymentMethodInfo.tt_mark = ""
            paymentMethodInfo.tt_title = ""
            paymentMethodInfo.tt_sub_title = ""
            paymentMethodInfo.tt_icon_url = ""

            val isSignAndPay = CounterBeanHolder.checkoutResponseBean?.data?.isSignAndPay() ?: false
            paymentMethodInfo.is_sign_withholding = isSignAndPay && payTypeInfo.sign_status == 1
            return paymentMethodInfo
        }

        /**
         * In cashdesk style the count comes from AccountCache. Otherwise it counts the first
         * bytepay item's cards that have a non-empty bank_card_id. A null response or no bytepay
         * item gives 0.
         */
        fun getQuickPayCardCount(checkoutResponseBean: CheckoutResponseBean?): Int {
            if (AccountCache.isCashdeskStyle()) {
                return AccountCache.getQuickPayCardCount(checkoutResponseBean)
            } else {
                if (checkoutResponseBean == null) {
                    return 0
                }
                // The elvis return ends the method with 0 when no item has ptcode "bytepay".
                val byteItem = checkoutResponseBean.data.paytype_items.firstOrNull {
                    it.ptcode == "bytepay"
                } ?: return 0
                return byteItem.paytype_item.paytype_info.quick_pay.cards.filter {
                    !TextUtils.isEmpty(it.bank_card_id)
                }.size
            }
        }

        /**
         * Does not consult AccountCache. It always reads the given checkout response and returns a
         * new empty list when that response or its bytepay item is missing.
         */
        fun getQuickPayCards(checkoutResponseBean: CheckoutResponseBean?): List<QuickPayCard> {
            if (checkoutResponseBean == null) {
                return ArrayList()
            } else {
                val byteItem: PayTypeItem? = checkoutResponseBean.data.paytype_items.firstOrNull {it.ptcode == "bytepay"}
                if (byteItem != null) {
                    val cards: ArrayList<QuickPayCard> = byteItem.paytype_item.paytype_info.quick_pay.cards
                    // Returns a filtered copy holding only cards with a bank_card_id, in their
                    // original order. buildPaymentMethods shows the first of them.
                    return cards.filter { !TextUtils.isEmpty(it.bank_card_id) }
                }
                return ArrayList()
            }
        }

    }
}
