package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.JsonBean
import com.android.ttcjpaysdk.base.ui.data.RetainInfo
import java.io.Serializable

/**
 * The byte pay part of the cashier answer: its channels (balance, cards), the user and the retain window.
 */
class CounterResponseBean : JsonBean, Serializable {
    @JvmField
    var paytype_info = PayTypeInfo()
    @JvmField
    var user_info = UserInfo()
    /**
     * Null when the answer carries no promotion.
     */
    @JvmField
    var promotion_process: PromotionProcess? = null
    /**
     * Null when the answer carries no retain window.
     */
    @JvmField
    var retain_info: RetainInfo? = null
}
