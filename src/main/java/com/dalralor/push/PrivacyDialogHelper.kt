/*
 * Reads a stored privacy-dialog flag from the "privacy" preferences store, which is opened lazily
 * on first use.
 */
package com.dalralor.push

import com.dalralor.foundation.BaseApplication
import com.dalralor.foundation.utils.SpUtils

/**
 * 隐私弹窗的sp存储Helper
 */
object PrivacyDialogHelper {

    private val privacyStore: SpUtils by lazy { SpUtils.get(BaseApplication.application, "privacy") }

    /**
     * True only while the key has never been written; a stored true or a stored false both give
     * false here.
     */
    fun shouldShowPrivacyDialog(): Boolean {
        return getNeedShowPrivacyDialog() == null
    }

    @JvmStatic
    fun getNeedShowPrivacyDialog(): Boolean? {
        return if (privacyStore.contains("key_need_show_privacy_dialog"))
            privacyStore.getBoolean("key_need_show_privacy_dialog")
        else null
    }
}
