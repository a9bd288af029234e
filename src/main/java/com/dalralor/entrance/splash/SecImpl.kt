/*
 * Answers SecApi's needShowPrivacy with PrivacyManager's stored privacy dialog flag, null
 * included. If PatchProxy reports the call as supported, its result is returned instead.
 */
package com.dalralor.entrance.splash

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.foundation.api.SecApi

class SecImpl : SecApi {

    override fun needShowPrivacy(): Boolean? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 4241)
        if (result.isSupported) {
            return result.result as Boolean?
        }

        return PrivacyManager.readPrivacyDialogFlag()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
