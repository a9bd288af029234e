/*
 * Takes the one-key security phone Bundle and records the phone and network type through
 * AccountManager.initLocalPhone.
 */
package com.dalralor.account

import android.os.Bundle
import com.bytedance.sdk.account.platform.a.a
import com.bytedance.sdk.account.platform.a.b
import com.dalralor.account.util.AccountManager

class SecurityPhoneCallback : a {

    override fun c(response: b) {
        response.c
        response.d
    }

    override fun a(bundle: Bundle) {
        val securityPhone =  bundle.getString("security_phone")
        val netType =  bundle.getString("net_type")
        // If either key is missing or empty, nothing is stored and no error is raised.
        if (!securityPhone.isNullOrEmpty() && !netType.isNullOrEmpty()) {
            AccountManager.initLocalPhone(securityPhone, netType)
        }
    }
}
