/*
 * Serves INetService's ELClientApi by returning the shared instance from ClientApiHolder, so
 * callers get the same service object. When the PatchProxy result is supported, that result is
 * returned instead.
 */
package com.dalralor.platform.network

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.base.network.ELClientApi
import com.dalralor.platform.services.INetService

class NetService : INetService {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getELClientApi(): ELClientApi {
        return PatchProxy.proxy(
            arrayOfNulls<Any>(0),
            this,
            changeQuickRedirect,
            false,
            6670
        ).let {
            if (it.isSupported) {
                it.result as ELClientApi
            } else {
                ClientApiHolder.getClientApi()
            }
        }
    }
}
