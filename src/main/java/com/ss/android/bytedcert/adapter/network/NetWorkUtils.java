/*
 * Builds and runs blocking requests for NetWorkAdapter through NetService. For each call it picks
 * a service bound either to the URL's own base or to UrlConstant's default base. It then turns the
 * header map into a list of b, executes the Call and returns the response body text. A missing
 * Call yields the literal string "request error", while exceptions from execute() reach the
 * caller.
 */
package com.ss.android.bytedcert.adapter.network;

import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.b;
import com.bytedance.retrofit2.mime.f;
import com.bytedance.retrofit2.mime.h;
import com.bytedance.retrofit2.mime.i;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.ss.android.bytedcert.constants.UrlConstant;
import com.ss.android.bytedcert.net.fetch.ParserUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class NetWorkUtils {

    /**
     * Returns null instead of throwing when no Call was produced, and every caller turns that null
     * into "request error".
     */
    private static SsResponse<String> executeRequest(Call<String> call) throws Exception {
        if (call == null) {
            return null;
        }
        return call.execute();
    }

    /**
     * A null or empty map gives an empty list, never null; the list follows the map's iteration
     * order, so header order is only predictable for ordered maps such as LinkedHashMap.
     */
    private static List<b> convertHeader(Map<String, String> apiHeader) {
        List<b> headerList = new ArrayList<>();
        if (apiHeader != null && !apiHeader.isEmpty()) {
            for (Map.Entry<String, String> entry : apiHeader.entrySet()) {
                if (entry != null) {
                    headerList.add(new b(entry.getKey(), entry.getValue()));
                }
            }
        }
        return headerList;
    }

    private static NetService getService() {
        return RetrofitUtils.a(UrlConstant.getBaseUrl(), NetService.class);
    }

    // Absolute URLs get a service bound to their own base URL; relative ones use the default base.
    private static NetService getService(String url) {
        if (!url.startsWith("http")) {
            return getService();
        }
        ParserUrl parserUrl = new ParserUrl(url);
        parserUrl.invoke();
        String baseUrl = parserUrl.getBaseUrl();
        return RetrofitUtils.a(baseUrl, NetService.class);
    }

    public static String fetchGet(String url, Map<String, String> apiHeader,
                                  Map<String, String> form,
                                  Object o) throws Exception {
        NetService service = getService(url);
        // true is passed as the common-parameter flag, and o is attached unchanged as extra info.
        Call<String> call = service.doGet(true, url, form,
                convertHeader(apiHeader),
                o);
        SsResponse<String> response = executeRequest(call);
        // A non-null response returns whatever body() gives, unchecked against the status code.
        return response == null ? "request error" : response.body();
    }


    public static String fetchPost(String url,
                                   Map<String, String> apiHeader,
                                   Map<String, String> form,
                                   Object o) throws Exception {
        NetService service = getService(url);
        Call<String> call = service.doPost(true, url,
                convertHeader(apiHeader),
                form,
                o);
        SsResponse<String> response = executeRequest(call);
        return response == null ? "request error" : response.body();
    }

    public static String fetchPost(String url,
                                   Map<String, String> apiHeader,
                                   String encryptContent,
                                   Object o) throws java.lang.Exception {
        NetService service = getService(url);
        Call<String> call = service.postBody(true, url,
                convertHeader(apiHeader),
                new i(encryptContent),
                o);
        SsResponse<String> response = executeRequest(call);
        return response == null ? "request error" : response.body();
    }


    public static String postMultiPart(int maxLength,
                                       String url,
                                       Map<String, String> headerMap
            , Map<String, Pair<String, byte[]>> map) throws Exception {

        // Text parts come from headerMap and are added first; an entry with an empty key or value
        // is dropped, so ("name", "") never reaches the request.
        Map<String, h> bodyMaps = new HashMap<>();
        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
            if (TextUtils.isEmpty(k) ||
                    TextUtils.isEmpty(v)) {
                continue;
            }
            i typedString = new i(v);
            bodyMaps.put(k, typedString);
        }

        if (map != null && map.size() != 0) {
            for (Map.Entry<String, Pair<String, byte[]>> entry : map.entrySet()) {
                String k = entry.getKey();
                Pair<String, byte[]> v = entry.getValue();
                // A file part needs a non-empty key, a non-null pair, a non-empty file name and
                // non-null bytes; any entry missing one is skipped without an error.
                if (TextUtils.isEmpty(k) || v == null) {
                    continue;
                }
                String fileName = v.first;
                byte[] content = v.second;
                if (TextUtils.isEmpty(fileName) || content == null) {
                    continue;
                }
                f bytes = new f(
                        "application/octet-stream", content, fileName);
                // Files are put after the text parts, so a key present in both maps sends only the
                // file.
                bodyMaps.put(k, bytes);
            }
        }

        // Uses the default-base service whatever url holds, and sends no query map and no extra
        // headers.
        NetService service = getService();
        Call<String> call = service.postMultiPart(true, maxLength,
                url,
                null,
                bodyMaps, null
        );
        SsResponse<String> response = executeRequest(call);
        return response == null ? "request error" : response.body();
    }
}
