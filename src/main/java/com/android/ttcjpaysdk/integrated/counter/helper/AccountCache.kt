package com.android.ttcjpaysdk.integrated.counter.helper

import com.android.ttcjpaysdk.integrated.counter.beans.CounterBeanHolder
import com.android.ttcjpaysdk.integrated.counter.data.CheckoutResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.SubPayTypeInfo

/**
 * The byte pay account as the cashdesk style gives it: the answer lists the account's sub pay types (balance,
 * each bound card under "quickpay") with their status, instead of the channels of the older answer.
 */
object AccountCache {

    /**
     * The cashier answer is in the cashdesk style when its byte pay part carries the sub pay types.
     */
    fun isCashdeskStyle(): Boolean =
        CounterBeanHolder.getCounterResponseData().paytype_info.sub_pay_type_sum_info != null

    /**
     * Enabled needs status "1". A balance entry with any other status still counts for
     * hasBalancePayChannel.
     */
    fun isBalanceEnabled(): Boolean = subPayTypes().any { it.sub_pay_type == "balance" && it.status == "1" }

    fun hasBalancePayChannel(): Boolean = subPayTypes().any { it.sub_pay_type == "balance" }

    /**
     * The bound cards of the given answer's byte pay part (none without an answer).
     */
    fun getQuickPayCardCount(checkoutResponseBean: CheckoutResponseBean?): Int {
        // Reads the answer passed in, not the one in CounterBeanHolder. A null answer or no
        // bytepay item gives 0; balance plus two quickpay entries gives 2.
        val bytePay = checkoutResponseBean?.data?.paytype_items?.firstOrNull { it.ptcode == "bytepay" } ?: return 0
        return subPayTypes(bytePay.paytype_item).count { it.sub_pay_type == "quickpay" }
    }

    /**
     * Defaults to the holder's answer. Null entries are dropped, and a missing list reads as
     * empty.
     */
    private fun subPayTypes(
        counterResponse: CounterResponseBean = CounterBeanHolder.getCounterResponseData()
    ): List<SubPayTypeInfo> =
        counterResponse.paytype_info.sub_pay_type_sum_info?.sub_pay_type_info_list?.filterNotNull() ?: emptyList()
}
