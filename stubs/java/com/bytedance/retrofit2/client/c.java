// Part of the retrofit2 stand-in (com.bytedance.retrofit2, handing HTTP to okhttp3): the raw HTTP response
// (client.c, as its callers name it): url, status, reason, headers and body; b(), c() and d() are the
// status, reason and headers under the names its callers use.
package com.bytedance.retrofit2.client;

import com.bytedance.retrofit2.mime.TypedInput;
import java.util.Collections;
import java.util.List;

public class c {
    private final String url;
    private final int status;
    private final String reason;
    private final List<b> headers;
    private final TypedInput body;

    public c(String url, int status, String reason, List<b> headers, TypedInput body) {
        this.url = url;
        this.status = status;
        this.reason = reason;
        this.headers = headers == null ? Collections.<b>emptyList() : Collections.unmodifiableList(headers);
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public List<b> getHeaders() {
        return headers;
    }

    public TypedInput getBody() {
        return body;
    }

    public int b() {
        return status;
    }

    public String c() {
        return reason;
    }

    public List<b> d() {
        return headers;
    }

    @Override
    public String toString() {
        return "Response{" + status + " " + reason + ", url=" + url + "}";
    }
}
