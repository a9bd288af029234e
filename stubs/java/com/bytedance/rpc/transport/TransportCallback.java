// Part of the RPC SDK stand-in (com.bytedance.rpc; outside code, no registry serves it): a small working RPC client
// that sends each request over okhttp (served) through the interceptors the host added.
package com.bytedance.rpc.transport;

import com.bytedance.rpc.RpcException;

/** The transport's answer to one request. */
public interface TransportCallback {
    void onSuccess(TransportResult result);

    void onFailure(RpcException e);
}
