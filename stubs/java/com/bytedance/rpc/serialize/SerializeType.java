// Part of the RPC SDK stand-in (com.bytedance.rpc; outside code, no registry serves it): a small working RPC client
// that sends each request over okhttp (served) through the interceptors the host added.
package com.bytedance.rpc.serialize;

/** The body formats a request can carry, with their content types. */
public enum SerializeType {
    JSON("application/json; charset=utf-8"),
    FORM("application/x-www-form-urlencoded"),
    PB("application/x-protobuf"),
    THRIFT("application/x-thrift");

    private final String contentType;

    SerializeType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }
}
