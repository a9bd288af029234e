/*
 * Builds one Retrofit per base URL and hands out typed service proxies from it. getRetrofit first
 * gives the hot-patch redirect a chance to supply the result. Otherwise it rejects an empty URL
 * and reuses a cached instance. Failing both, it assembles a new one: the client factory,
 * executor, both converter factories, ApiInterceptor, then the optional debug and account
 * interceptors. It caches that instance under the URL. createService only wraps getRetrofit. Both
 * are @Synchronized on the object, so concurrent callers share one cache without racing.
 */
package com.dalralor.platform.network

import androidx.collection.ArrayMap
import com.bytedance.frameworks.baselib.network.http.retrofit.SsHttpExecutor
import com.bytedance.frameworks.baselib.network.http.retrofit.converter.gson.GsonConverterFactory
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.Retrofit
import com.bytedance.retrofit2.client.a.a_2
import com.bytedance.ttnet.utils.RetrofitUtils
import com.dalralor.network.converter.ProtoConverterFactory
import com.dalralor.platform.services.Services

object RetrofitManager {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private val gsonConverterFactory: GsonConverterFactory = GsonConverterFactory.create()
    private val responseConverter = ProtoConverterFactory.create()
    private val retrofitCache = ArrayMap<String, Retrofit>()

    @Synchronized
    fun getRetrofit(baseUrl: String): Retrofit? {
        // When the patch reports isSupported, its result is returned as-is and neither the cache
        // nor the builder is touched.
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(baseUrl), this, changeQuickRedirect, false, 6675)
        if (proxyResult.isSupported) {
            return proxyResult.result as Retrofit?
        }
        // An empty URL yields null, and nothing is cached for it.
        if (baseUrl.isEmpty()) return null

        // A cache hit returns the stored instance. Later changes to the debug or account
        // interceptors do not reach a URL that was already built.
        retrofitCache[baseUrl]?.let { return it }

        Retrofit.a()
            .a(baseUrl)
            .a(DefaultClientFactory.instance)
            .a(SsHttpExecutor())
            .a(responseConverter)
            .a(gsonConverterFactory)
            .a(com.bytedance.ttnet.f.b())
            .a(ApiInterceptor())
            .apply {
                // These are added after ApiInterceptor, and only when the service and its
                // interceptor are both non-null.
                Services.getDebugService()?.networkInterceptor?.let {
                    a(it)
                }
                Services.getAccountService()?.accountInterceptor?.let {
                    a(it)
                }
            }
            .a()
            .apply {
                // The instance is cached before it is returned. Because the method holds the
                // object lock, a second call with the same URL always gets this same Retrofit.
                retrofitCache[baseUrl] = this
            }
            .let {
                return it
            }
    }

    @Synchronized
    fun <S> createService(baseUrl: String, serviceClass: Class<S>): S {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(baseUrl, serviceClass), this, changeQuickRedirect, false, 6674)
        if (proxyResult.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return proxyResult.result as S
        }
        return RetrofitUtils.a(getRetrofit(baseUrl), serviceClass)
    }

    /**
     * Singleton client factory with a private constructor, reached only through instance. It is
     * passed to every Retrofit built above.
     */
    class DefaultClientFactory private constructor() : a_2 {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

            val instance = DefaultClientFactory()
        }

        override fun a(): com.bytedance.retrofit2.client.a {
            val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 6671)
            if (proxyResult.isSupported) {
                return proxyResult.result as com.bytedance.retrofit2.client.a
            }
            // Unless patched, each call returns whatever com.bytedance.ttnet.f.c() produces.
            return com.bytedance.ttnet.f.c()
        }
    }
}
