package com.bytedance.ies.xbridge.base.runtime.depend

/**
 * The host's maker of HTTP service interfaces for one base URL.
 */
interface XIRetrofit {
    /**
     * Returns an implementation of the given service interface.
     */
    fun <T> create(service: Class<T>): T
}
