package com.bytedance.ies.xbridge.base.runtime.depend

import android.content.Context
import android.content.DialogInterface

/**
 * A modal dialog a bridge method asks for: texts, and what each button and a cancel do.
 */
class DialogBuilder(val context: Context) {
    var title: String? = null
    var message: String? = null
    var positiveBtnText: String? = null
    var negativeBtnText: String? = null
    var positiveClickListener: DialogInterface.OnClickListener? = null
    var negativeClickListener: DialogInterface.OnClickListener? = null
    var cancelListener: DialogInterface.OnCancelListener? = null
    /**
     * Defaults to false, so a touch outside does not cancel unless a caller turns this on.
     */
    var cancelOnTouchOutside: Boolean = false
}
