// Part of the RPC SDK stand-in (com.bytedance.rpc; outside code, no registry serves it): a small working RPC client
// that sends each request over okhttp (served) through the interceptors the host added.
package com.bytedance.rpc;

import java.util.LinkedHashMap;
import java.util.Map;

/** Options the client adds to every request: extra headers, and whether the common parameters go along. */
public class RequestOptions {
    private final Map<String, String> headers = new LinkedHashMap<>();
    private boolean needCommonParams;

    public RequestOptions setNeedCommonParams(boolean needCommonParams) {
        this.needCommonParams = needCommonParams;
        return this;
    }

    public boolean isNeedCommonParams() {
        return needCommonParams;
    }

    public RequestOptions addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
