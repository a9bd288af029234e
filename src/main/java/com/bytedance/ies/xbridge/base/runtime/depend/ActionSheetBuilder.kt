package com.bytedance.ies.xbridge.base.runtime.depend

import android.content.Context

/**
 * The subtitle may be null; actions lists the entries in the order they are shown.
 */
class ActionSheetBuilder(val context: Context, val title: String?, val subtitle: String?, val actions: List<String>)
