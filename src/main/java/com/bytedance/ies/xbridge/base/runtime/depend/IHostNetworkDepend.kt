package com.bytedance.ies.xbridge.base.runtime.depend

/**
 * The host's network: the common params it adds to API calls, and its HTTP client for a base URL.
 */
interface IHostNetworkDepend {
    fun getAPIParams(): Map<String, Any>

    /**
     * May return null; callers must check before creating services.
     */
    fun createRetrofit(baseUrl: String, isUseOkHttp: Boolean): XIRetrofit?
}
