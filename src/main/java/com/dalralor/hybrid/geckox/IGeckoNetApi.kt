/*
 * Declares the Retrofit calls for GeckoNetworkClient's host: a raw-body POST and a streaming GET,
 * which it uses, plus a form POST and a plain GET.
 */
package com.dalralor.hybrid.geckox

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Streaming
import com.bytedance.retrofit2.http.Url
import com.bytedance.retrofit2.mime.TypedInput
import com.bytedance.retrofit2.mime.TypedOutput

interface IGeckoNetApi {

    @POST
    fun postBody(@Url relativePath: String?, @Body body: TypedOutput): Call<String>

    @FormUrlEncoded
    @POST
    fun doPost(@Url relativePath: String, @FieldMap(encode = true) fields: Map<String, String>): Call<String>

    @GET
    fun doGet(@Url relativePath: String): Call<String>

    /**
     * Streaming leaves the body unbuffered, so downloadFile can read it chunk by chunk as it
     * arrives.
     */
    @GET
    @Streaming
    fun downloadFile(
        @Url relativePath: String
    ): Call<TypedInput>
}
