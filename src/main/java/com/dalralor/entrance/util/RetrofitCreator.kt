/*
 * Keeps one base url and has RetrofitManager build each requested service against it.
 */
package com.dalralor.entrance.util

import com.bytedance.ies.xbridge.base.runtime.depend.XIRetrofit
import com.dalralor.platform.network.RetrofitManager

class RetrofitCreator(private val baseUrl: String) : XIRetrofit{
    override fun <T : Any?> create(service: Class<T>): T {
        return RetrofitManager.createService(baseUrl, service)
    }

}
