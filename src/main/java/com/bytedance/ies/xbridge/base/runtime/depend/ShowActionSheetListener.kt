package com.bytedance.ies.xbridge.base.runtime.depend

interface ShowActionSheetListener {
    /**
     * Selection and dismissal are reported separately.
     */
    fun onSelect(index: Int)

    fun onDismiss()
}
