/*
 * Exposes the values of a static, name-keyed interceptor map to HttpManager, returning null while
 * no map has been set.
 */
package com.android.ttcjpaysdk.base.network.http;

import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

public class InterceptorRegistry {
    static private Map<String, Interceptor> interceptors;

    public static List<Interceptor> getInterceptors() {
        if (interceptors == null) {
            return null;
        }
        return (List<Interceptor>) interceptors.values();
    }
}
