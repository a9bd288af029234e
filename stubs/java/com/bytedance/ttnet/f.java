// Stand-in for the network library's Retrofit helpers (com.bytedance.ttnet.f, as its callers name it), handing
// HTTP to okhttp3: b() is the call-adapter factory that serves service methods returning Call as they are,
// c() the HTTP client that runs a retrofit2 Request on one shared OkHttpClient. Its cookies (the passport
// session among them) are kept in the system's CookieManager, shared with the web pages, as the network
// library keeps them.
package com.bytedance.ttnet;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.CallAdapter;
import com.bytedance.retrofit2.Retrofit;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.client.b;
import com.bytedance.retrofit2.client.c;
import com.bytedance.retrofit2.mime.TypedOutput;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public final class f {
    /** The cookies of every request, in android.webkit.CookieManager. */
    public static final CookieJar COOKIES = new CookieJar() {
        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            for (Cookie cookie : cookies) {
                android.webkit.CookieManager.getInstance().setCookie(url.toString(), cookie.toString());
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            String header = android.webkit.CookieManager.getInstance().getCookie(url.toString());
            List<Cookie> cookies = new ArrayList<>();
            for (String pair : header == null ? new String[0] : header.split(";")) {
                Cookie cookie = Cookie.parse(url, pair.trim());
                if (cookie != null) {
                    cookies.add(cookie);
                }
            }
            return cookies;
        }
    };
    private static final OkHttpClient HTTP_CLIENT = new OkHttpClient.Builder().cookieJar(COOKIES).build();

    private f() {
    }

    public static CallAdapter.Factory b() {
        return new CallAdapter.Factory() {
            @Override
            public CallAdapter<?> get(Type returnType, Retrofit retrofit) {
                Type raw = returnType instanceof ParameterizedType ? ((ParameterizedType) returnType).getRawType() : returnType;
                if (raw != Call.class) {
                    return null;
                }
                return new CallAdapter<Object>() {
                    @Override
                    public Object adapt(Call<Object> call) {
                        return call;
                    }
                };
            }
        };
    }

    public static com.bytedance.retrofit2.client.a c() {
        return new com.bytedance.retrofit2.client.a() {
            @Override
            public c a(Request request) throws IOException {
                okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
                for (b header : request.getHeaders()) {
                    builder.addHeader(header.a(), header.b());
                }
                TypedOutput body = request.getBody();
                RequestBody requestBody = null;
                if (body != null) {
                    Buffer buffer = new Buffer();
                    body.writeTo(buffer.outputStream());
                    String contentType = request.getHeaders().stream().filter(h -> "Content-Type".equalsIgnoreCase(h.a()))
                            .map(b::b).findFirst().orElse(body.mimeType());
                    requestBody = RequestBody.create(MediaType.parse(contentType), buffer.readByteArray());
                } else if ("POST".equals(request.getMethod())) {
                    requestBody = RequestBody.create(null, new byte[0]);
                }
                builder.method(request.getMethod(), requestBody);
                try (Response response = HTTP_CLIENT.newCall(builder.build()).execute()) {
                    List<b> headers = new ArrayList<>();
                    Headers responseHeaders = response.headers();
                    for (int index = 0; index < responseHeaders.size(); index++) {
                        headers.add(new b(responseHeaders.name(index), responseHeaders.value(index)));
                    }
                    ResponseBody responseBody = response.body();
                    com.bytedance.retrofit2.mime.f typedBody = null;
                    if (responseBody != null) {
                        MediaType type = responseBody.contentType();
                        typedBody = new com.bytedance.retrofit2.mime.f(type == null ? null : type.toString(), responseBody.bytes());
                    }
                    return new c(response.request().url().toString(), response.code(), response.message(), headers, typedBody);
                }
            }
        };
    }
}
