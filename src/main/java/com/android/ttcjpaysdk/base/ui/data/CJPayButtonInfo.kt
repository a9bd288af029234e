package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.JsonBean
import java.io.Serializable

/**
 * The server's dialog for an answer that needs the user: its text (page_desc), one button (button_desc) or two
 * (left and right), button_type "2" and "5" being the two-button kinds.
 */
class CJPayButtonInfo : JsonBean, Serializable {
    /**
     * Every field defaults to "", so a key missing from the JSON reads as empty rather than null.
     */
    @JvmField
    var page_desc = ""
    @JvmField
    var button_desc = ""
    @JvmField
    var left_button_desc = ""
    @JvmField
    var right_button_desc = ""
    /**
     * button_type is a string, so compare it with "2" and "5", not with numbers.
     */
    @JvmField
    var button_type = ""
}
