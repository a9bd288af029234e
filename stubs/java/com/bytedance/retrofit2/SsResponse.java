// Part of the retrofit2 stand-in (com.bytedance.retrofit2, handing HTTP to okhttp3): a call's response: the
// converted body for a 2xx status, else the raw error body.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.b;
import com.bytedance.retrofit2.client.c;
import com.bytedance.retrofit2.mime.TypedInput;
import java.util.List;

public final class SsResponse<T> {
    private final c rawResponse;
    private final T body;
    private final TypedInput errorBody;

    private SsResponse(c rawResponse, T body, TypedInput errorBody) {
        this.rawResponse = rawResponse;
        this.body = body;
        this.errorBody = errorBody;
    }

    public static <T> SsResponse<T> success(T body, c rawResponse) {
        return new SsResponse<>(rawResponse, body, null);
    }

    public static <T> SsResponse<T> error(TypedInput body, c rawResponse) {
        return new SsResponse<>(rawResponse, null, body);
    }

    public c raw() {
        return rawResponse;
    }

    public int code() {
        return rawResponse.getStatus();
    }

    public List<b> headers() {
        return rawResponse.getHeaders();
    }

    public boolean isSuccessful() {
        return rawResponse.getStatus() >= 200 && rawResponse.getStatus() < 300;
    }

    public T body() {
        return body;
    }

    public TypedInput errorBody() {
        return errorBody;
    }

    @Override
    public String toString() {
        return rawResponse.toString();
    }
}
