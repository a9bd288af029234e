package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.JsonBean
import java.io.Serializable

/**
 * The promotion the order runs under, handed back to the server as it came.
 */
class PromotionProcess : JsonBean, Serializable {
    /**
     * Empty rather than null when the answer leaves them out.
     */
    @JvmField
    var process_id = ""
    @JvmField
    var process_info = ""
}
