// Part of the RPC SDK stand-in (com.bytedance.rpc; outside code, no registry serves it): a small working RPC client
// that sends each request over okhttp (served) through the interceptors the host added.
package com.bytedance.rpc;

import java.util.Map;

/** What an interceptor may change in a request before it is sent: its headers. */
public class RequestModifier {
    private final Map<String, String> headers;

    public RequestModifier(Map<String, String> headers) {
        this.headers = headers;
    }

    public RequestModifier addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
