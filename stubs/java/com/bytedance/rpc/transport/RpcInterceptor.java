// Part of the RPC SDK stand-in (com.bytedance.rpc; outside code, no registry serves it): a small working RPC client
// that sends each request over okhttp (served) through the interceptors the host added.
package com.bytedance.rpc.transport;

/** Sees each request just before the transport sends it. */
public interface RpcInterceptor {
    void intercept(TransportRequest request, TransportCallback callback);
}
