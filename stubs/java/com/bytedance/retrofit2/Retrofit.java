// Small working replacement for the network SDK's Retrofit fork (com.bytedance.retrofit2.Retrofit), written from
// its callers: create(service) gives a proxy whose methods (annotated @GET/@POST with @Query, @Body, @Url,
// @HeaderList, @FieldMap, @PartMap/@Part) build a Request; the call runs the interceptors in the order added,
// then the client (okhttp3 through com.bytedance.ttnet.f.c()), and converts a 2xx body with the first
// converter factory that knows the type. Builder methods keep the callers' one-letter names: Retrofit.a()
// .a(baseUrl).a(clientProvider).a(executor).a(converterFactory).a(callAdapterFactory).a(interceptor).a().
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.client.b;
import com.bytedance.retrofit2.client.c;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.Multipart;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Part;
import com.bytedance.retrofit2.http.PartMap;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.bytedance.retrofit2.mime.f;
import com.bytedance.retrofit2.mime.i;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;

public final class Retrofit {
    private final String baseUrl;
    private final com.bytedance.retrofit2.client.a.a_2 clientProvider;
    private final Executor httpExecutor;
    private final List<Converter.Factory> converterFactories;
    private final List<CallAdapter.Factory> callAdapterFactories;
    private final List<com.bytedance.retrofit2.b.a> interceptors;

    private Retrofit(Builder builder) {
        baseUrl = builder.baseUrl;
        clientProvider = builder.clientProvider;
        httpExecutor = builder.httpExecutor != null ? builder.httpExecutor : Executors.newCachedThreadPool();
        converterFactories = Collections.unmodifiableList(new ArrayList<>(builder.converterFactories));
        callAdapterFactories = Collections.unmodifiableList(new ArrayList<>(builder.callAdapterFactories));
        interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
    }

    public static Builder a() {
        return new Builder();
    }

    public String baseUrl() {
        return baseUrl;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        return adapt(method, new RealCall<>(buildRequest(method, args), responseType(method)));
                    }
                });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object adapt(Method method, Call<?> call) {
        for (CallAdapter.Factory factory : callAdapterFactories) {
            CallAdapter adapter = factory.get(method.getGenericReturnType(), this);
            if (adapter != null) {
                return adapter.adapt(call);
            }
        }
        return call;
    }

    private static Type responseType(Method method) {
        Type returnType = method.getGenericReturnType();
        if (returnType instanceof ParameterizedType) {
            return ((ParameterizedType) returnType).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    private Request buildRequest(Method method, Object[] args) throws IOException {
        String httpMethod;
        String path;
        if (method.isAnnotationPresent(GET.class)) {
            httpMethod = "GET";
            path = method.getAnnotation(GET.class).value();
        } else if (method.isAnnotationPresent(POST.class)) {
            httpMethod = "POST";
            path = method.getAnnotation(POST.class).value();
        } else {
            throw new IllegalArgumentException("No HTTP method annotation on " + method);
        }
        StringBuilder query = new StringBuilder();
        List<b> headers = new ArrayList<>();
        TypedOutput body = null;
        FormEncoder form = method.isAnnotationPresent(FormUrlEncoded.class) ? new FormEncoder() : null;
        MultipartBody.Builder multipart = method.isAnnotationPresent(Multipart.class)
                ? new MultipartBody.Builder().setType(MultipartBody.FORM) : null;

        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        Type[] parameterTypes = method.getGenericParameterTypes();
        for (int index = 0; index < parameterAnnotations.length; index++) {
            Object arg = args != null ? args[index] : null;
            for (Annotation annotation : parameterAnnotations[index]) {
                if (annotation instanceof Url) {
                    path = String.valueOf(arg);
                } else if (annotation instanceof Query) {
                    if (arg != null) {
                        query.append(query.length() == 0 ? "" : "&").append(encode(((Query) annotation).value()))
                                .append('=').append(encode(String.valueOf(arg)));
                    }
                } else if (annotation instanceof QueryMap && arg instanceof Map) {
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) arg).entrySet()) {
                        query.append(query.length() == 0 ? "" : "&").append(encode(String.valueOf(entry.getKey())))
                                .append('=').append(encode(String.valueOf(entry.getValue())));
                    }
                } else if (annotation instanceof Body) {
                    body = requestBody(parameterTypes[index], parameterAnnotations[index], method, arg);
                } else if (annotation instanceof HeaderList) {
                    if (arg != null) {
                        for (Object header : (List<?>) arg) {
                            Header value = (Header) header;
                            headers.add(value instanceof b ? (b) value : new b(value.getName(), value.getValue()));
                        }
                    }
                } else if (annotation instanceof FieldMap && form != null) {
                    if (arg != null) {
                        for (Map.Entry<?, ?> entry : ((Map<?, ?>) arg).entrySet()) {
                            if (entry.getValue() != null) {
                                form.add(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()),
                                        ((FieldMap) annotation).encode());
                            }
                        }
                    }
                } else if (annotation instanceof PartMap && multipart != null) {
                    if (arg != null) {
                        for (Map.Entry<?, ?> entry : ((Map<?, ?>) arg).entrySet()) {
                            multipart.addFormDataPart(String.valueOf(entry.getKey()), null, (RequestBody) entry.getValue());
                        }
                    }
                } else if (annotation instanceof Part && multipart != null) {
                    if (arg != null) {
                        multipart.addPart((MultipartBody.Part) arg);
                    }
                }
            }
        }
        if (form != null) {
            body = new f("application/x-www-form-urlencoded", form.toString().getBytes(StandardCharsets.UTF_8));
        } else if (multipart != null) {
            MultipartBody parts = multipart.build();
            Buffer buffer = new Buffer();
            parts.writeTo(buffer);
            body = new f(String.valueOf(parts.contentType()), buffer.readByteArray());
        }
        String url = resolve(path);
        if (query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        return new Request(httpMethod, url, headers, body);
    }

    private String resolve(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String base = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        return base + (path.startsWith("/") ? path : "/" + path);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private TypedOutput requestBody(Type type, Annotation[] annotations, Method method, Object value) throws IOException {
        if (value instanceof TypedOutput) {
            return (TypedOutput) value;
        }
        for (Converter.Factory factory : converterFactories) {
            Converter converter = factory.requestBodyConverter(type, annotations, method.getAnnotations(), this);
            if (converter != null) {
                return (TypedOutput) converter.convert(value);
            }
        }
        if (value instanceof String) {
            return new i((String) value);
        }
        throw new IllegalArgumentException("No request body converter for " + type + " in " + method);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object responseBody(Type type, TypedInput body) throws IOException {
        if (type == TypedInput.class || type == com.bytedance.retrofit2.mime.g.class) {
            return body;
        }
        if (type == String.class) {
            return body == null ? null : new String(readAll(body), StandardCharsets.UTF_8);
        }
        for (Converter.Factory factory : converterFactories) {
            Converter converter = factory.responseBodyConverter(type, new Annotation[0], this);
            if (converter != null) {
                return converter.convert(body);
            }
        }
        throw new IllegalArgumentException("No response body converter for " + type);
    }

    private static byte[] readAll(TypedInput body) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = body.in()) {
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
        return out.toByteArray();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class FormEncoder {
        private final StringBuilder text = new StringBuilder();

        void add(String name, String value, boolean encode) {
            text.append(text.length() == 0 ? "" : "&").append(encode ? encode(name) : name).append('=')
                    .append(encode ? encode(value) : value);
        }

        @Override
        public String toString() {
            return text.toString();
        }
    }

    private final class RealCall<T> implements Call<T> {
        private final Request request;
        private final Type responseType;
        private volatile boolean executed;
        private volatile boolean canceled;

        RealCall(Request request, Type responseType) {
            this.request = request;
            this.responseType = responseType;
        }

        @Override
        @SuppressWarnings("unchecked")
        public SsResponse<T> execute() throws Exception {
            synchronized (this) {
                if (executed) {
                    throw new IllegalStateException("Already executed.");
                }
                executed = true;
            }
            if (canceled) {
                throw new IOException("Canceled");
            }
            return (SsResponse<T>) new Chain(0, request).a(request);
        }

        @Override
        public void enqueue(final Callback<T> callback) {
            httpExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    SsResponse<T> response;
                    try {
                        response = execute();
                    } catch (Throwable t) {
                        callback.onFailure(RealCall.this, t);
                        return;
                    }
                    callback.onResponse(RealCall.this, response);
                }
            });
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        @SuppressWarnings("MethodDoesntCallSuperMethod")
        public Call<T> clone() {
            return new RealCall<>(request, responseType);
        }

        @Override
        public Request request() {
            return request;
        }

        private final class Chain implements com.bytedance.retrofit2.b.a.a {
            private final int index;
            private final Request request;

            Chain(int index, Request request) {
                this.index = index;
                this.request = request;
            }

            @Override
            public Request a() {
                return request;
            }

            @Override
            public SsResponse<?> a(Request next) throws Exception {
                if (index < interceptors.size()) {
                    return interceptors.get(index).intercept(new Chain(index + 1, next));
                }
                if (clientProvider == null) {
                    throw new IllegalStateException("No client provider set");
                }
                c raw = clientProvider.a().a(next);
                if (raw.getStatus() >= 200 && raw.getStatus() < 300) {
                    return SsResponse.success(responseBody(responseType, raw.getBody()), raw);
                }
                return SsResponse.error(raw.getBody(), raw);
            }
        }
    }

    public static final class Builder {
        private String baseUrl;
        private com.bytedance.retrofit2.client.a.a_2 clientProvider;
        private Executor httpExecutor;
        private final List<Converter.Factory> converterFactories = new ArrayList<>();
        private final List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();
        private final List<com.bytedance.retrofit2.b.a> interceptors = new ArrayList<>();

        public Builder a(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder a(com.bytedance.retrofit2.client.a.a_2 clientProvider) {
            this.clientProvider = clientProvider;
            return this;
        }

        public Builder a(Executor httpExecutor) {
            this.httpExecutor = httpExecutor;
            return this;
        }

        public Builder a(Converter.Factory factory) {
            converterFactories.add(factory);
            return this;
        }

        public Builder a(CallAdapter.Factory factory) {
            callAdapterFactories.add(factory);
            return this;
        }

        public Builder a(com.bytedance.retrofit2.b.a interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Retrofit a() {
            if (baseUrl == null) {
                throw new IllegalStateException("Base URL required.");
            }
            return new Retrofit(this);
        }
    }
}
