package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.JsonBean
import java.io.Serializable

/**
 * An agreement a card's user accepts when paying with it.
 */
class UserAgreement : JsonBean, Serializable {
    @JvmField
    var title = ""
    /**
     * Empty when the answer gives no url.
     */
    @JvmField
    var content_url = ""
}
