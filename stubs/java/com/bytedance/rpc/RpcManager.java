// Part of the RPC SDK stand-in (com.bytedance.rpc; outside code, no registry serves it): a small working RPC client
// that sends each request over okhttp (served) through the interceptors the host added.
package com.bytedance.rpc;

import android.content.Context;

import com.bytedance.rpc.log.LogLevel;

/**
 * The client's entry under the name the host's start-up uses: the same configuration, options and interceptors as
 * RpcService.
 */
public final class RpcManager {
    private RpcManager() {
    }

    public static void setLogLevel(LogLevel level) {
        RpcService.setLogLevel(level);
    }

    public static RpcConfig.Builder newConfigBuilder() {
        return RpcService.newConfigBuilder();
    }

    public static void init(Context context, RpcConfig config) {
        RpcService.init(context, config);
    }

    public static void addInterceptor(Object interceptor, Class<?>[] serviceClasses) {
        RpcService.addInterceptor(interceptor, serviceClasses);
    }
}
