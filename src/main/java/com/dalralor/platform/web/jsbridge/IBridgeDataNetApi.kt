/*
 * Describes HTTP requests whose full target comes from the url argument of each call. Each method
 * returns a Call of the raw String body, and nothing is sent until the caller executes or enqueues
 * it.
 */
package com.dalralor.platform.web.jsbridge

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.client.b
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.HeaderList
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.QueryMap
import com.bytedance.retrofit2.http.Url
import com.bytedance.retrofit2.mime.h

/**
 * Network API for bridge data requests.
 */
interface IBridgeDataNetApi {
    @POST
    fun postData(
        @Url url: String,
        @Body body: h,
        @HeaderList headers: List<b>,
        @AddCommonParam needCommonParams: Boolean,
        @ExtraInfo extraInfo: Any?
    ): Call<String>

    /**
     * GET: the queryMap entries are added to the URL as query parameters.
     */
    @GET
    fun fetchGet(
        @Url url: String,
        @AddCommonParam addCommonParams: Boolean,
        @HeaderList headerList: List<b>,
        @QueryMap queryMap: Map<String, String>,
        @ExtraInfo requestContext: Any?
    ): Call<String>

    /**
     * FormUrlEncoded with FieldMap sends params as a form-encoded POST body, unlike postData,
     * which sends a prebuilt body object.
     */
    @FormUrlEncoded
    @POST
    fun fetchPost(
        @Url url: String,
        @AddCommonParam addCommonParams: Boolean,
        @HeaderList headerList: List<b>,
        @FieldMap params: Map<String, String>,
        @ExtraInfo requestContext: Any?
    ): Call<String>
}
