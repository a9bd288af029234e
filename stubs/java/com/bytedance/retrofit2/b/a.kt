// Part of the retrofit2 stand-in (com.bytedance.retrofit2, handing HTTP to okhttp3): an interceptor (b.a, as its
// callers name it) sees each request through its chain: a() is the request, a(request) hands it on and gives
// the response.
package com.bytedance.retrofit2.b

import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.client.Request

interface a {
    @Throws(Exception::class)
    fun intercept(chain: com.bytedance.retrofit2.b.a.a): SsResponse<*>

    interface a {
        fun a(): Request

        @Throws(Exception::class)
        fun a(request: Request): SsResponse<*>
    }
}
