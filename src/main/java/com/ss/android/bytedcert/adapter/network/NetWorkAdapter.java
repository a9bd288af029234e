/*
 * Implements INetWork by mapping exceptions to codes and forwarding each request to NetWorkUtils.
 * In the get and post methods, headerMap supplies only connect, read and write timeouts, copied
 * into an e that NetWorkUtils passes on as the request's extra info. apiHeader becomes the actual
 * HTTP headers.
 */
package com.ss.android.bytedcert.adapter.network;

import android.util.Pair;

import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.frameworks.baselib.network.http.exception.NetworkNotAvailabeException;
import com.bytedance.ttnet.d.e;
import com.ss.android.bytedcert.config.INetWork;

import java.util.Map;

public class NetWorkAdapter implements INetWork {
    @Override
    public int checkResponseException(Throwable e) {
        // HttpResponseException is tested first and maps to 105, NetworkNotAvailabeException maps
        // to -106, and any other throwable, null included, maps to 0.
        if (e instanceof HttpResponseException) {
            return 105;
        }
        if (e instanceof NetworkNotAvailabeException) {
            return -106;
        }
        return 0;
    }

    @Override
    public int getExceptionStatusCode(Throwable e) {
        // Reads the status code from the only two exception types that carry one; any other
        // throwable, or null, yields 0.
        if (e instanceof HttpResponseException) {
            return ((HttpResponseException) e).getStatusCode();
        }

        if (e instanceof CronetIOException){
            return ((CronetIOException) e).getStatusCode();
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    private e getRequestContext(Map<String, Object> headerMap) {
        e requestContext = new e();
        if (headerMap == null) {
            return requestContext;
        }
        if (headerMap.containsKey("timeout_connect")) {
            requestContext.timeout_connect = (Long) headerMap.get("timeout_connect");
        }
        if (headerMap.containsKey("timeout_read")) {
            requestContext.timeout_read = (Long) headerMap.get("timeout_read");
        }
        if (headerMap.containsKey("timeout_write")) {
            requestContext.timeout_write = (Long) headerMap.get("timeout_write");
        }
        return requestContext;
    }

    @Override
    public String executePostFile(String url, Map<String, String> headerMap
            , Map<String, Pair<String, byte[]>> map) throws Exception {
        // Here the headerMap entries become multipart text parts, not HTTP headers, and a null
        // headerMap makes postMultiPart throw NullPointerException; -1 is passed as the maximum
        // length.
        return NetWorkUtils.postMultiPart(-1, url, headerMap, map);


    }

    @Override
    public String executeGet(String url, Map<String, String> apiHeader
            , Map<String, String> form, Map<String, Object> headerMap) throws Exception {
        return NetWorkUtils.fetchGet(url, apiHeader, form, getRequestContext(headerMap));
    }


    @Override
    public String executePost(String url, Map<String, String> apiHeader
            , String encryptContent, Map<String, Object> headerMap) throws Exception {
        return NetWorkUtils.fetchPost(url, apiHeader, encryptContent, getRequestContext(headerMap));
    }

    @Override
    public String executePost(String url, Map<String, String> apiHeader, Map<String, String> form
            , Map<String, Object> headerMap) throws Exception {
        return NetWorkUtils.fetchPost(url, apiHeader, form, getRequestContext(headerMap));
    }
}
