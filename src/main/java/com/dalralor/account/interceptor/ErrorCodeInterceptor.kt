/*
 * Checks every response passing through this network interceptor and returns it unchanged.
 * Unsuccessful responses are logged together with their request. For successful ones with a body,
 * a nonzero error number triggers a logout and clears AccountCache, but only when the number is
 * 10016.
 */
package com.dalralor.account.interceptor

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.b.a
import com.bytedance.retrofit2.client.Request
import com.dalralor.account.util.AccountManager
import com.dalralor.account.util.AccountCache
import com.dalralor.platform.network.ResponseLogger

class ErrorCodeInterceptor : a {
    override fun intercept(chain: a.a): SsResponse<*> {
        val proxy = PatchProxy.proxy(arrayOf(chain), this, patchRedirect, false, 393)
        if (proxy.isSupported) {
            return proxy.result as SsResponse<*>
        }
        val request = chain.a()
        // The request read from the chain is passed back to it, and the response it returns is
        // checked and then returned as is.
        val proceed = chain.a(chain.a())
        checkResponse(request, proceed)
        return proceed
    }

    private fun checkResponse(request: Request, response: SsResponse<*>) {
        if (PatchProxy.proxy(arrayOf(request, response), this, patchRedirect, false, 392).isSupported) {
            return
        }
        if (!response.isSuccessful) {
            // Only failed responses are logged; successful ones go on to the error-number check
            // below.
            ResponseLogger.logRequestAndResponse(request, response)
        } else {
            val body = response.body() ?: return
            // The error number is read reflectively, since the body type is not known here
            val rawErrNo = com.bytedance.android.standard.tools.b.a.a(body.javaClass, "getErrNo", null)?.invoke(body)
            // A null result or one that is not an Int counts as 0, which ends the check without
            // any action.
            val errNo = rawErrNo as? Int ?: 0
            if (errNo == 0) {
                return
            }
            // Every other nonzero number is ignored; 10016 logs out with
            // isCleanRelatedAccountForLogout set to false, then clears AccountCache.
            if (errNo == 10016) {
                AccountManager.logout("sdk_expired_logout", isCleanRelatedAccountForLogout = false)
                AccountCache.clear()
            }
        }
    }

    companion object {
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
