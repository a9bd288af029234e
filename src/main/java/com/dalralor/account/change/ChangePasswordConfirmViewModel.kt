/*
 * Extends ChangePasswordViewModel with the mobile value and the verify ticket taken from the
 * fragment arguments. The confirm fragment passes both to resetPassword together with the
 * inherited areaCode and mobileNum.
 */
package com.dalralor.account.change

import android.os.Bundle

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class ChangePasswordConfirmViewModel : ChangePasswordViewModel() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    var mobile: String = ""
        private set
    var verifyTicket: String = ""
        private set

    /**
     * The parent parses first. A null Bundle or a missing key leaves the field as an empty string.
     */
    override fun parseExtJson(arguments: Bundle?) {
        if (PatchProxy.proxy(arrayOf(arguments), this, changeQuickRedirect, false, 317).isSupported) return;
        super.parseExtJson(arguments)
        mobile = arguments?.getString("mobile_num", "") ?: ""
        verifyTicket = arguments?.getString("verify_ticket", "") ?: ""
    }

}
