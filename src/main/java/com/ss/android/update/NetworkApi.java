/*
 * Retrofit-style interface for raw string responses. It offers a GET with query parameters and a
 * POST with a header list and a JSON body, each sent to a full URL that the caller supplies.
 */
package com.ss.android.update;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public interface NetworkApi {

    @GET
    Call<String> executeGet(@Url String url, @QueryMap Map<String, String> params);

    @POST
    Call<String> executePost(@Url String url, @HeaderList List<Header> header, @Body JsonObject body);

}
