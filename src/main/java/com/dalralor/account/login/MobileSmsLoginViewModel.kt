/*
 * Extends the base login view model with a flag read from the "is_onekey_secretphone_fail" extra,
 * false when missing or without a bundle.
 */
package com.dalralor.account.login

import android.os.Bundle

class MobileSmsLoginViewModel : BaseLoginViewModel() {
    private var oneKeySecretPhoneFail = false
    fun getOneKeySecretPhoneFail(): Boolean {
        return oneKeySecretPhoneFail
    }

    override fun parseExtJson(bundle: Bundle?) {
        super.parseExtJson(bundle)
        oneKeySecretPhoneFail = bundle?.getBoolean("is_onekey_secretphone_fail", false) ?: false
    }
}
