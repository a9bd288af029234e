// Part of the retrofit2 stand-in (com.bytedance.retrofit2, handing HTTP to okhttp3): the result of an enqueued call.
package com.bytedance.retrofit2;

public interface Callback<T> {
    void onResponse(Call<T> call, SsResponse<T> response);

    void onFailure(Call<T> call, Throwable t);
}
