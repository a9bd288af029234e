/*
 * Declares the annotated request interface that NetWorkUtils binds to a base URL for each call.
 * Each method returns an unexecuted Call<String> whose result is the response body as text.
 */
package com.ss.android.bytedcert.adapter.network;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.client.b;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.Multipart;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.PartMap;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.h;
import com.bytedance.retrofit2.mime.i;

import java.util.List;
import java.util.Map;

public interface NetService {
    @FormUrlEncoded
    @POST
    Call<String> doPost(@AddCommonParam final boolean mainDomain,
                        @Url String url,
                        @HeaderList List<b> headerList,
                        @FieldMap Map<String, String> form,
                        @ExtraInfo Object extraInfo);

    /**
     * Sends the i argument as the whole request body instead of as fields.
     */
    @POST
    Call<String> postBody(@AddCommonParam boolean mainDomain,
                          @Url String url,
                          @HeaderList List<b> headerList,
                          @Body i body,
                          @ExtraInfo Object extraInfo);

    /**
     * form is added to the URL as query parameters rather than sent as a body.
     */
    @GET
    Call<String> doGet(@AddCommonParam boolean mainDomain,
                       @Url String url,
                       @QueryMap Map<String, String> form,
                       @HeaderList List<b> headerList,
                       @ExtraInfo Object extraInfo);

    @Multipart
    @POST
    Call<String> postMultiPart(@AddCommonParam boolean addCommonParam,
                               @MaxLength int maxLength,
                               @Url String url,
                               @QueryMap Map<String, String> queryMap,
                               @PartMap Map<String, h> multiParts,
                               @HeaderList List<b> headerList
    );
}
