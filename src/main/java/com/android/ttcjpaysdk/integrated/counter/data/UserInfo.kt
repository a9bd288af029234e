package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.JsonBean
import java.io.Serializable

/**
 * The paying user as the cashier answer describes them.
 */
class UserInfo : JsonBean, Serializable {
    /**
     * Both are empty rather than null when the answer leaves them out.
     */
    @JvmField
    var uid = ""
    @JvmField
    var mobile = ""
}
