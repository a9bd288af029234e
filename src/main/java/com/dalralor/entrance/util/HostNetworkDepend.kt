/*
 * Supplies the bridge runtime's network dependency: no extra API parameters, and a RetrofitCreator
 * for each requested base url.
 */
package com.dalralor.entrance.util

import com.bytedance.ies.xbridge.base.runtime.depend.IHostNetworkDepend
import com.bytedance.ies.xbridge.base.runtime.depend.XIRetrofit

class HostNetworkDepend : IHostNetworkDepend {
    override fun getAPIParams(): Map<String, Any> {
        return linkedMapOf()
    }

    override fun createRetrofit(
        baseUrl: String,
        isUseOkHttp: Boolean
    ): XIRetrofit? {
        // isUseOkHttp does not affect the result, and the return value is never null.
        return RetrofitCreator(baseUrl)
    }

    companion object
}
