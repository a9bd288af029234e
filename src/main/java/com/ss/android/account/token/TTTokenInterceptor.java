/*
 * Adds token headers to each outgoing request and passes the response headers back to the token
 * manager. The request's existing headers are copied and extended with the manager's entries for
 * the URL, and the rebuilt request goes on down the chain.
 */
package com.ss.android.account.token;

import android.text.TextUtils;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.ss.android.token.TTTokenManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 添加TTToken请求头的拦截器,并且解析响应头
 */
public class TTTokenInterceptor implements Interceptor {
    @Override
    public SsResponse intercept(Chain chain) throws Exception {
        Request request = chain.request();
        // New headers go into a separate list after the existing ones, leaving the original
        // request's header list unchanged.
        List<Header> reqHeaders = new ArrayList<>();
        reqHeaders.addAll(request.getHeaders());
        Map<String, String> headerMap = TTTokenManager.addRequestHeader(request.getUrl());
        if (headerMap != null && !headerMap.isEmpty()) {
            for (Map.Entry<String, String> header : headerMap.entrySet()) {
                // Entries with an empty key or value are skipped.
                if (header != null && !TextUtils.isEmpty(header.getKey()) && !TextUtils.isEmpty(header.getValue())) {
                    reqHeaders.add(new Header(header.getKey(), header.getValue()));
                }
            }
        }
        SsResponse ssResponse = chain.proceed(request.newBuilder().headers(reqHeaders).build());
        // Runs only after proceed returns, so if proceed throws, the manager never sees response
        // headers.
        TTTokenManager.processResponseHeader(request.getUrl(), TTTokenUtils.toHeaders(ssResponse.headers()));
        return ssResponse;
    }
}
