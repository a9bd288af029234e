// Part of the RPC SDK stand-in (com.bytedance.rpc; outside code, no registry serves it): a small working RPC client
// that sends each request over okhttp (served) through the interceptors the host added.
package com.bytedance.rpc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.rpc.callback.RpcCallback;
import com.bytedance.rpc.log.LogLevel;
import com.bytedance.rpc.transport.TransportCallback;
import com.bytedance.rpc.transport.TransportInterceptor;
import com.bytedance.rpc.transport.TransportRequest;
import com.bytedance.rpc.transport.TransportResult;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The client: its configuration, the options every request carries and the interceptors. A request runs the
 * service interceptors (beforeRequest may stop it or add headers), the transport interceptors (one may answer it
 * through the callback instead of the network), goes out over okhttp, and its result passes the transport and
 * service interceptors again before the callback gets it on the main thread. The enabled flag is kept as
 * configured.
 */
public final class RpcService {
    private static final String TAG = "RpcService";

    private static volatile RpcConfig config;
    private static volatile Context context;
    private static volatile LogLevel logLevel;
    private static final RequestOptions requestOptions = new RequestOptions();
    private static final List<Registration> interceptors = new CopyOnWriteArrayList<>();
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RpcService() {
    }

    public static RpcConfig.Builder newConfigBuilder() {
        return new RpcConfig.Builder();
    }

    public static void init(Context appContext, RpcConfig rpcConfig) {
        context = appContext;
        config = rpcConfig;
    }

    public static boolean isInitialized() {
        return config != null;
    }

    public static RpcConfig getConfig() {
        return config;
    }

    public static RequestOptions getRequestOptions() {
        return requestOptions;
    }

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    /** Adds an interceptor for every service. */
    public static void addInterceptor(Object interceptor) {
        addInterceptor(interceptor, new Class<?>[0]);
    }

    /** Adds an interceptor for the given service classes; none given means every service. */
    public static void addInterceptor(Object interceptor, Class<?>[] serviceClasses) {
        if (interceptor != null) {
            interceptors.add(new Registration(interceptor, serviceClasses));
        }
    }

    /**
     * Sends one request on a worker thread; the callback gets the body or the failure on the main thread.
     */
    public static void execute(Class<?> serviceClass, Method entry, String method, String url, RequestParams params,
                        RpcCallback<byte[]> callback) {
        if (!isInitialized()) {
            deliverFailure(callback, RpcException.fromNew(-1, "rpc service is not initialized").build());
            return;
        }
        executor.execute(() -> {
            String operationType = method + " " + url;
            Map<String, String> headers = new LinkedHashMap<>(requestOptions.getHeaders());
            headers.putAll(params.getHeaders());
            Object[] arguments = {url, params};
            for (Registration registration : interceptors) {
                if (registration.appliesTo(serviceClass)
                        && registration.interceptor instanceof com.bytedance.rpc.interceptor.RpcInterceptor) {
                    boolean goOn = ((com.bytedance.rpc.interceptor.RpcInterceptor) registration.interceptor)
                            .beforeRequest(serviceClass, entry, arguments, new RequestModifier(headers), operationType);
                    if (!goOn) {
                        fail(serviceClass, entry, operationType,
                                RpcException.fromNew(-1, "request stopped by an interceptor").build(), callback);
                        return;
                    }
                }
            }
            TransportRequest request = new TransportRequest(method, absoluteUrl(url, params.getQueryParams()),
                    headers, params.getBody(), params.getContentType());
            TransportResult[] answered = new TransportResult[1];
            RpcException[] answeredError = new RpcException[1];
            TransportCallback interceptorAnswer = new TransportCallback() {
                @Override
                public void onSuccess(TransportResult result) {
                    answered[0] = result;
                }

                @Override
                public void onFailure(RpcException e) {
                    answeredError[0] = e;
                }
            };
            for (Registration registration : interceptors) {
                if (registration.appliesTo(serviceClass)
                        && registration.interceptor instanceof com.bytedance.rpc.transport.RpcInterceptor) {
                    ((com.bytedance.rpc.transport.RpcInterceptor) registration.interceptor).intercept(request, interceptorAnswer);
                }
            }
            TransportResult result = answered[0];
            if (result == null && answeredError[0] == null) {
                try {
                    result = send(request);
                } catch (IOException | RuntimeException e) {
                    answeredError[0] = RpcException.from(e).build();
                }
            }
            if (answeredError[0] != null) {
                fail(serviceClass, entry, operationType, answeredError[0], callback);
                return;
            }
            for (Registration registration : interceptors) {
                if (registration.appliesTo(serviceClass) && registration.interceptor instanceof TransportInterceptor) {
                    ((TransportInterceptor) registration.interceptor).onTransportResult(result, request);
                }
            }
            if (result.getCode() < 200 || result.getCode() >= 300) {
                fail(serviceClass, entry, operationType,
                        RpcException.fromNew(result.getCode(), "HTTP " + result.getCode()).build(), callback);
                return;
            }
            for (Registration registration : interceptors) {
                if (registration.appliesTo(serviceClass)
                        && registration.interceptor instanceof com.bytedance.rpc.interceptor.RpcInterceptor) {
                    ((com.bytedance.rpc.interceptor.RpcInterceptor) registration.interceptor).afterResponse(serviceClass,
                            entry, result.getData(), new ThreadLocal<>(), result.getHeaders(), operationType);
                }
            }
            byte[] data = result.getData();
            mainHandler.post(() -> callback.onSuccess(data));
        });
    }

    private static TransportResult send(TransportRequest request) throws IOException {
        if (logLevel != null) {
            Log.v(TAG, request.getMethod() + " " + request.getUrl());
        }
        Request.Builder builder = new Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            if (header.getKey() != null && header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        if ("GET".equals(request.getMethod())) {
            builder.get();
        } else {
            String contentType = request.getContentType() != null ? request.getContentType()
                    : "application/x-www-form-urlencoded";
            byte[] body = request.getBody() != null ? request.getBody() : new byte[0];
            builder.post(RequestBody.create(MediaType.parse(contentType), body));
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            Map<String, String> headers = new LinkedHashMap<>();
            for (String name : response.headers().names()) {
                headers.put(name, response.header(name));
            }
            ResponseBody body = response.body();
            return new TransportResult(response.code(), headers, body == null ? null : body.bytes());
        }
    }

    private static String absoluteUrl(String url, Map<String, String> queryParams) {
        String absolute = url;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            String base = config.getBaseUrl() == null ? "" : config.getBaseUrl();
            if (base.endsWith("/") && url.startsWith("/")) {
                absolute = base + url.substring(1);
            } else if (!base.endsWith("/") && !url.startsWith("/")) {
                absolute = base + "/" + url;
            } else {
                absolute = base + url;
            }
        }
        HttpUrl parsed = HttpUrl.parse(absolute);
        if (parsed == null || queryParams.isEmpty()) {
            return absolute;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        for (Map.Entry<String, String> param : queryParams.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    private static void fail(Class<?> serviceClass, Method entry, String operationType, RpcException error,
                             RpcCallback<byte[]> callback) {
        for (Registration registration : interceptors) {
            if (registration.appliesTo(serviceClass)
                    && registration.interceptor instanceof com.bytedance.rpc.interceptor.RpcInterceptor) {
                ((com.bytedance.rpc.interceptor.RpcInterceptor) registration.interceptor).onError(serviceClass, entry,
                        error, operationType);
            }
        }
        deliverFailure(callback, error);
    }

    private static void deliverFailure(RpcCallback<byte[]> callback, RpcException error) {
        mainHandler.post(() -> callback.onFailure(error));
    }

    private static final class Registration {
        final Object interceptor;
        final List<Class<?>> serviceClasses;

        Registration(Object interceptor, Class<?>[] serviceClasses) {
            this.interceptor = interceptor;
            this.serviceClasses = serviceClasses == null ? new ArrayList<>() : Arrays.asList(serviceClasses);
        }

        boolean appliesTo(Class<?> serviceClass) {
            return serviceClasses.isEmpty() || serviceClasses.contains(serviceClass);
        }
    }
}
