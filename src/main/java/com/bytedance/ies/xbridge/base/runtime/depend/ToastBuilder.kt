package com.bytedance.ies.xbridge.base.runtime.depend

import android.content.Context

/**
 * A null type or duration is left for whoever shows the toast to decide.
 */
class ToastBuilder(val context: Context, val message: String, val type: String?, val duration: Int?)
