// Stand-in for the network library's RetrofitUtils (com.bytedance.ttnet.utils): a(retrofit, service) creates the
// service from the given Retrofit, null when there is no Retrofit.
package com.bytedance.ttnet.utils;

import com.bytedance.retrofit2.Retrofit;

public final class RetrofitUtils {
    private RetrofitUtils() {
    }

    public static <S> S a(Retrofit retrofit, Class<S> service) {
        return retrofit == null ? null : retrofit.create(service);
    }
}
