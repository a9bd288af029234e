// Part of the retrofit2 stand-in (com.bytedance.retrofit2, handing HTTP to okhttp3): one HTTP request as the
// interceptors see it; newBuilder() gives a copy to change (a(url), a(headers), a() builds).
package com.bytedance.retrofit2.client;

import com.bytedance.retrofit2.mime.TypedOutput;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Request {
    private final String method;
    private final String url;
    private final List<b> headers;
    private final TypedOutput body;

    public Request(String method, String url, List<b> headers, TypedOutput body) {
        this.method = method;
        this.url = url;
        this.headers = headers == null ? Collections.<b>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(headers));
        this.body = body;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public List<b> getHeaders() {
        return headers;
    }

    public TypedOutput getBody() {
        return body;
    }

    /** The url's host, or null when the url has none. */
    public String getHost() {
        try {
            return new URI(url).getHost();
        } catch (Exception e) {
            return null;
        }
    }

    public a newBuilder() {
        return new a(this);
    }

    public static final class a {
        private final String method;
        private String url;
        private List<b> headers;
        private final TypedOutput body;

        a(Request request) {
            method = request.method;
            url = request.url;
            headers = request.headers;
            body = request.body;
        }

        public a a(String url) {
            this.url = url;
            return this;
        }

        public a a(List<b> headers) {
            this.headers = headers;
            return this;
        }

        public Request a() {
            return new Request(method, url, headers, body);
        }
    }
}
