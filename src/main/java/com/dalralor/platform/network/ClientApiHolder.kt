/*
 * Keeps a single shared ELClientApi, created on first use by RetrofitManager.createService with
 * AppUtils.getAppHelper().getOsVersion() as its base, and hands it out through getClientApi.
 */
package com.dalralor.platform.network

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.base.network.ELClientApi
import com.dalralor.foundation.AppUtils
import kotlin.LazyThreadSafetyMode

class ClientApiHolder {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * SYNCHRONIZED makes concurrent first calls build the service only once. Whatever the
         * first run returns, including a PatchProxy result, stays cached, and lazyQuickRedirect is
         * not consulted again after that.
         */
        private val clientLazy: Lazy<ELClientApi> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PatchProxy.proxy(arrayOfNulls<Any>(0), this, lazyQuickRedirect, false, 6655).let {
                if (it.isSupported) {
                    return@lazy it.result as ELClientApi
                }
            }
            RetrofitManager.createService(AppUtils.getAppHelper().getOsVersion(), ELClientApi::class.java)
        }

        // Hot-fix redirect for the lazy initializer above
        var lazyQuickRedirect: ChangeQuickRedirect? = null

        fun getClientApi(): ELClientApi {
            val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 6656)
            // A supported PatchProxy result bypasses the cached instance for this call only.
            return if (result.isSupported) result.result as ELClientApi else clientLazy.value
        }
    }
}
