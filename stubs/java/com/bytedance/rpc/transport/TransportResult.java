// Part of the RPC SDK stand-in (com.bytedance.rpc; outside code, no registry serves it): a small working RPC client
// that sends each request over okhttp (served) through the interceptors the host added.
package com.bytedance.rpc.transport;

import java.util.Map;

/** What the transport got back: the status, the response headers and the body (null when none arrived). */
public class TransportResult {
    private final int code;
    private final Map<String, String> headers;
    private final byte[] data;

    public TransportResult(int code, Map<String, String> headers, byte[] data) {
        this.code = code;
        this.headers = headers;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getData() {
        return data;
    }
}
