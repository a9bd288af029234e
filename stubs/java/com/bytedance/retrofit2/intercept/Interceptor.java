// Part of the retrofit2 stand-in (com.bytedance.retrofit2, handing HTTP to okhttp3): a call interceptor, which
// sees the request through its chain and passes it (or a changed copy) on with proceed().
package com.bytedance.retrofit2.intercept;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Request;

public interface Interceptor {
    SsResponse intercept(Chain chain) throws Exception;

    interface Chain {
        Request request();

        SsResponse proceed(Request request) throws Exception;
    }
}
