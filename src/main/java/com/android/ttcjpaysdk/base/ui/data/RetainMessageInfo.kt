package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.JsonBean
import java.io.Serializable

/**
 * One row of the retain dialog's offer list: the amount or text on the left (left_msg_type 2 is plain text), its
 * description on the right, and the voucher it stands for (voucher_type 1 now, 2 next time).
 */
class RetainMessageInfo : JsonBean, Serializable {
    @JvmField
    var top_left_msg = ""
    /**
     * isMsgShowAtLeft is true only for exactly "left", case included. Empty or any other value
     * gives false.
     */
    @JvmField
    var top_left_position = ""
    @JvmField
    var left_msg = ""
    /**
     * A missing key leaves 0, which is neither plain text (2) nor a voucher type.
     */
    @JvmField
    var left_msg_type = 0
    @JvmField
    var right_msg = ""
    @JvmField
    var voucher_type = 0

    /**
     * The top-left message goes beside the amount when the server places it on the left.
     */
    fun isMsgShowAtLeft(): Boolean = top_left_position == "left"
}
