// Part of the retrofit2 stand-in (com.bytedance.retrofit2, handing HTTP to okhttp3): one service-method call,
// run once with execute() or enqueue(); clone() gives a fresh call for the same request.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Request;

public interface Call<T> extends Cloneable {
    SsResponse<T> execute() throws Exception;

    void enqueue(Callback<T> callback);

    boolean isExecuted();

    void cancel();

    boolean isCanceled();

    Call<T> clone();

    Request request();
}
