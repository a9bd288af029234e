// Part of the RPC SDK stand-in (com.bytedance.rpc; outside code, no registry serves it): a small working RPC client
// that sends each request over okhttp (served) through the interceptors the host added.
package com.bytedance.rpc.callback;

import com.bytedance.rpc.RpcException;

/** Receives a request's outcome on the main thread. */
public interface RpcCallback<T> {
    void onSuccess(T response);

    void onFailure(RpcException e);
}
