/*
 * Generic service in which every endpoint takes its URL at call time through @Url, so callers can
 * reach any path without declaring a separate interface per endpoint. Each method returns an
 * unstarted Call, which the await extension can run from a coroutine. Text responses arrive as
 * String, while postDataStream returns the raw TypedInput for binary bodies such as images.
 * maxLength and addCommonParam are set per request through the library's annotations. Every method
 * except postFile also accepts a header list. postFile sends a map of named parts plus one
 * optional part as multipart, and postForm URL-encodes its field pairs.
 */
package com.dalralor.network.apis

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.HeaderList
import com.bytedance.retrofit2.http.MaxLength
import com.bytedance.retrofit2.http.Multipart
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Part
import com.bytedance.retrofit2.http.PartMap
import com.bytedance.retrofit2.http.Url
import com.bytedance.retrofit2.mime.TypedInput
import com.bytedance.retrofit2.mime.TypedOutput
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 公共的接口，可以通过param参数在外部实现
 */
interface ICommonApi {

    /**
     * There are no query-parameter arguments, so any query string must already be part of
     * relativePath.
     */
    @GET
    fun get(
        @MaxLength maxLength: Int,
        @Url relativePath: String,
        @HeaderList headers: List<Header>,
        @AddCommonParam addCommonParam: Boolean
    ): Call<String>

    /**
     * 非multipart方式使用string body上传数据
     * @param stringBody 比如 json 格式
     */
    @POST
    fun postData(
        @MaxLength maxLength: Int,
        @Url relativePath: String,
        @Body stringBody: TypedOutput,
        @HeaderList headers: List<Header>,
        @AddCommonParam addCommonParam: Boolean
    ): Call<String>

    /**
     * 非multipart方式使用string body上传数据,适合返回文件流，比如图片等
     */
    @POST
    fun postDataStream(
        @MaxLength maxLength: Int,
        @Url relativePath: String,
        @Body stringBody: TypedOutput,
        @HeaderList headers: List<Header>,
        @AddCommonParam addCommonParam: Boolean
    ): Call<TypedInput>

    /**
     * 上传文件，使用multipart方式
     */
    @Multipart
    @POST
    fun postFile(
        @MaxLength maxLength: Int,
        @Url relativePath: String,
        @PartMap parts: Map<String, RequestBody>,
        @Part part: MultipartBody.Part?,
        @AddCommonParam addCommonParam: Boolean
    ): Call<String>

    /**
     * 上传数据,如果使用formBody方式，数据为参数对，使用此接口
     */
    @FormUrlEncoded
    @POST
    fun postForm(
        @MaxLength maxLength: Int,
        @Url relativePath: String,
        @FieldMap(encode = true) field: Map<String, String?>,
        @HeaderList headers: List<Header>,
        @AddCommonParam addCommonParam: Boolean
    ): Call<String>


}
