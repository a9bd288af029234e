// Part of the RPC SDK stand-in (com.bytedance.rpc; outside code, no registry serves it): a small working RPC client
// that sends each request over okhttp (served) through the interceptors the host added.
package com.bytedance.rpc.transport;

/** Sees each result the transport got, before it is handed on. */
public interface TransportInterceptor {
    void onTransportResult(TransportResult result, TransportRequest request);
}
