/*
 * Records which page opened the SMS code screen, read from the arguments bundle, so the fragment
 * can choose login or bind.
 */
package com.dalralor.account.common

import android.os.Bundle

import com.dalralor.account.login.BaseLoginViewModel

class SmsCodeInputViewModel : BaseLoginViewModel() {

    private var fromAccountPage: Int = 0

    fun isLoginMode(): Boolean {
        return fromAccountPage == 4
    }

    override fun parseExtJson(bundle: Bundle?) {
        super.parseExtJson(bundle)
        // A null bundle and a missing key both give 4, which isLoginMode treats as login.
        fromAccountPage = bundle?.getInt("from_account_page", 4) ?: 4
    }
}
