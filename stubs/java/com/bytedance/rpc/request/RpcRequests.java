// Part of the RPC SDK stand-in (com.bytedance.rpc; outside code, no registry serves it): a small working RPC client
// that sends each request over okhttp (served) through the interceptors the host added.
package com.bytedance.rpc.request;

import com.bytedance.rpc.RequestParams;
import com.bytedance.rpc.RpcService;
import com.bytedance.rpc.callback.RpcCallback;

import java.lang.reflect.Method;

/** Plain requests by URL (no service interface): GET, POST with a body, and a form POST. */
public final class RpcRequests {
    private RpcRequests() {
    }

    public static void get(String url, RequestParams params, RpcCallback<byte[]> callback) {
        RpcService.execute(RpcRequests.class, entry("get"), "GET", url, params, callback);
    }

    public static void post(String url, RequestParams params, RpcCallback<byte[]> callback) {
        RpcService.execute(RpcRequests.class, entry("post"), "POST", url, params, callback);
    }

    public static void postForm(String url, RequestParams params, RpcCallback<byte[]> callback) {
        if (params.getContentType() == null) {
            params.setBody(params.getBody(), "application/x-www-form-urlencoded");
        }
        RpcService.execute(RpcRequests.class, entry("postForm"), "POST", url, params, callback);
    }

    private static Method entry(String name) {
        try {
            return RpcRequests.class.getMethod(name, String.class, RequestParams.class, RpcCallback.class);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }
}
