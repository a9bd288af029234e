/*
 * Declares Retrofit-style calls to any full URL given by @Url. Each call returns the response body
 * as Call<String> and takes a flag for adding common params, a list of headers and an extra-info
 * object.
 */
package com.ss.android.bytedcert.net.fetch

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.client.Header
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
import com.bytedance.retrofit2.mime.TypedOutput

interface IFetchJSBNetApi {
    /**
     * Form-encoded POST: params are sent as URL-encoded fields.
     */
    @FormUrlEncoded
    @POST
    fun fetchPost(@Url url: String,
                  @AddCommonParam addCommonParams: Boolean,
                  @HeaderList headerList: List<Header>,
                  @FieldMap params: Map<String, String>,
                  @ExtraInfo requestContext: Any?): Call<String>

    /**
     * Overload that sends a prebuilt TypedOutput body instead of form fields.
     */
    @POST
    fun fetchPost(@Url url: String,
                        @AddCommonParam addCommonParams: Boolean,
                        @HeaderList headerList: List<Header>,
                        @Body body: TypedOutput,
                        @ExtraInfo requestContext: Any?): Call<String>

    /**
     * GET appends params to the URL as a query string.
     */
    @GET
    fun fetchGet(@Url urlStr: String,
                 @AddCommonParam addCommonParams: Boolean,
                 @HeaderList headerList: List<Header>,
                 @QueryMap params: Map<String, String>,
                 @ExtraInfo requestContext: Any?): Call<String>
}
