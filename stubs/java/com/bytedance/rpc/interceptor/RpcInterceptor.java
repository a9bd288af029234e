// Part of the RPC SDK stand-in (com.bytedance.rpc; outside code, no registry serves it): a small working RPC client
// that sends each request over okhttp (served) through the interceptors the host added.
package com.bytedance.rpc.interceptor;

import com.bytedance.rpc.RequestModifier;
import com.bytedance.rpc.RpcException;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Sees each call of a service method: before it is sent (false stops it), after its response, and on failure.
 */
public interface RpcInterceptor {
    boolean beforeRequest(Class<?> serviceClass, Method method, Object[] parameters, RequestModifier modifier,
                          String operationType);

    boolean afterResponse(Class<?> serviceClass, Method method, Object result, ThreadLocal<?> resultReset,
                          Map<String, String> headers, String operationType);

    void onError(Class<?> serviceClass, Method method, RpcException error, String operationType);
}
