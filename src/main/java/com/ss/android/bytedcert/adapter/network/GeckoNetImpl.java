/*
 * Carries out HTTP calls for the c interface through GeckoNetApi, an annotated Retrofit-style
 * interface. The service is obtained once in the constructor by passing a base URL built from
 * UrlConstant to RetrofitUtils.a. The doGet and doPost methods execute their call on the calling
 * thread and pack the response headers, body, status code and execute.raw().c() into a new d.
 * downloadFile instead streams the response body into the given output in chunks of up to 2048
 * bytes. It turns every failure into a RuntimeException that carries the status code and URL.
 */
package com.ss.android.bytedcert.adapter.network;

import android.util.Pair;

import com.bytedance.frameworks.baselib.network.http.util.UrlUtils;
import com.bytedance.geckox.g.c;
import com.bytedance.geckox.g.d;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.b;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Streaming;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.f;
import com.bytedance.retrofit2.mime.g;
import com.bytedance.retrofit2.mime.h;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.ss.android.bytedcert.constants.UrlConstant;

import java.io.BufferedInputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeckoNetImpl implements c {

    public interface GeckoNetApi {

        @FormUrlEncoded
        @POST
        Call<String> doPost(@Url String url,
                            @FieldMap Map<String, String> params);

        @POST
        Call<String> postBody(@Url String url,
                              @Body h body);

        @GET
        Call<String> doGet(@Url String url);

        @Streaming
        @GET
        Call<g> downloadFile(@Url String url, @HeaderList List<b> headers);
    }

    private final GeckoNetApi sApi;
    private final String GECKO_HOST = "gecko.snssdk.com";
    private String TAG = "GeckoNetImpl";

    public GeckoNetImpl() {
        // The base URL is read only here, and sApi is final, so this instance keeps the host it
        // was built with.
        String BASE_URL = UrlConstant.getSCHEME() + UrlConstant.getGeckoHost();
        sApi = RetrofitUtils.a(BASE_URL, GeckoNetApi.class);
    }


    /**
     * Copies each header's a() as key and b() as value into a HashMap, so a repeated header name
     * keeps only its later value; entries are copied only when
     * com.bytedance.common.utility.collection.b.a(headerList) returns false.
     */
    private Map<String, String> convertHeaders(List<b> headerList) {
        Map<String, String> headers = new HashMap<>();
        if (!com.bytedance.common.utility.collection.b.a(headerList)) {
            for (b header : headerList) {
                headers.put(header.a(), header.b());
            }
        }
        return headers;
    }

    public d doGet(String url) throws Exception {

        Map<String, String> parsedUrlHeaders = new LinkedHashMap<>();
        // Only the second element of the pair returned by UrlUtils.parseUrl is used as the request
        // URL.
        Pair<String, String> requestParams = UrlUtils.parseUrl(url, parsedUrlHeaders);

        Call<String> call = sApi.doGet(requestParams.second);
        SsResponse<String> execute = call.execute();
        // execute() blocks until the response arrives, and the status code goes into d unchecked,
        // unlike in downloadFile.
        return new d(convertHeaders(execute.headers()), execute.body(), execute.code(), execute.raw().c());
    }

    @SuppressWarnings("unchecked")
    @Override
    public d doPost(String url, String content) throws Exception {

        // The JSON text is encoded as UTF-8 bytes with the "application/json" type string; a null
        // content throws NullPointerException before any request is made.
        h ssTypedBytes = new f("application/json",
                content.getBytes(Charset.forName("UTF-8"))
        );
        Map<String, String> parsedUrlHeaders = new LinkedHashMap<>();
        Pair<String, String> requestParams = UrlUtils.parseUrl(url, parsedUrlHeaders);

        Call<String> call = sApi.postBody(requestParams.second, ssTypedBytes);

        SsResponse<String> execute = call.execute();
        return new d(convertHeaders(execute.headers()), execute.body(), execute.code(), execute.raw().c());
    }

    /**
     * Unlike the JSON doPost, server is used as given, without UrlUtils.parseUrl, and pairs go
     * into a HashMap, so two ("id", …) pairs send only the later value and field order is not
     * kept.
     */
    public d doPost(String server, List<Pair<String, String>> params) throws Exception {
        Map<String, String> form = new HashMap<>();
        if (!com.bytedance.common.utility.collection.b.a(params)) {
            for (Pair<String, String> pair : params) {
                form.put(pair.first, pair.second);
            }
        }
        Call<String> call = sApi.doPost(server, form);
        SsResponse<String> execute = call.execute();
        return new d(convertHeaders(execute.headers()), execute.body(), execute.code(), execute.raw().c());
    }

    private static final int MAX_LENGTH = 2048;

    @Override
    public void downloadFile(String url, long range, com.bytedance.geckox.buffer.a.b outStream) throws Exception {
        // code stays 0 when execute() itself throws, so the wrapped message then reports code: 0.
        int code = 0;
        BufferedInputStream inputStream = null;

        try {

            Call<g> call = sApi.downloadFile(url, null);
            SsResponse<g> execute = call.execute();
            code = execute.code();
            // A status outside 2xx ends the download before any byte is written.
            if (code < 200 || code > 299) {
                // Thrown inside the try, so the catch below wraps it: a 404 ends as a
                // RuntimeException whose message starts "downloadFile failed, code: 404".
                throw new IllegalStateException("download failed with status " + code);
            }

            inputStream = new BufferedInputStream(execute.body().in());
            byte[] buffer = new byte[MAX_LENGTH];
            int len;
            // Each read returns at most 2048 bytes and exactly len bytes are written, so a
            // 5000-byte body takes at least three writes, such as 2048, 2048 and 904; -1 ends the
            // loop.
            while ((len = inputStream.read(buffer, 0, MAX_LENGTH)) != -1) {
                outStream.write(buffer, 0, len);
            }
        } catch (Exception e) {
            // Every exception, checked or not, is rethrown as a RuntimeException with the original
            // kept as its cause, so callers only see one type.
            throw new RuntimeException(
                    "downloadFile failed, code: " + code
                            + ", url:" + url
                            + ", caused by:" + e.getMessage(), e);
        } finally {
            // Runs in every outcome and receives null when the failure came before the stream was
            // opened.
            com.bytedance.geckox.utils.b.a(inputStream);
        }
    }

}
