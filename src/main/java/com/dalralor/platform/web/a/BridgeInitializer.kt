/*
 * Runnable whose run passes a new JsBridgeConfig and then FbPackageNames.fbPackageNames to d_2.a,
 * in that order. When the hotfix proxy reports the call as supported, run returns before either
 * call.
 */
package com.dalralor.platform.web.a

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.bytebridge.base.d_2
import com.dalralor.platform.utils.FbPackageNames

class BridgeInitializer : Runnable {

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Initializes the JsBridge configuration
     */
    override fun run() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7699).isSupported) {
            return
        }
        d_2.a(JsBridgeConfig())
        d_2.a(FbPackageNames.fbPackageNames)
    }
}
