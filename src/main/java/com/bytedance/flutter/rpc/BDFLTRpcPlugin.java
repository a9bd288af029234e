/*
 * Handles calls on the plugins.flutter.io/bdt.rpc method channel and turns them into RpcService
 * requests. startWithConfig initializes RpcService, or reuses an existing setup, and registers a
 * HeaderCapture whose listener stores request headers in headerFields. executeMethod parses the
 * method struct, builds RequestParams and Accept options, and sendRequest dispatches through
 * RpcRequests. Every executeMethod outcome, success or failure, is answered with result.success
 * carrying a {"result": {...}} map, and its status_code tells the Dart side what happened.
 */
package com.bytedance.flutter.rpc;

import android.app.Application;
import android.content.Context;

import com.bytedance.rpc.RequestOptions;
import com.bytedance.rpc.RequestParams;
import com.bytedance.rpc.RpcException;
import com.bytedance.rpc.RpcService;
import com.bytedance.rpc.callback.RpcCallback;
import com.bytedance.rpc.internal.GzipUtils;
import com.bytedance.rpc.request.RpcRequests;
import com.bytedance.rpc.serialize.SerializeType;
import com.google.gson.Gson;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.Map;

public class BDFLTRpcPlugin implements MethodChannel.MethodCallHandler {
    /**
     * One shared Gson instance encodes Map request data to JSON for non-GET bodies.
     */
    private static final Gson gson = new Gson();
    Application application;
    /**
     * Holds the headers last reported by the HeaderCapture listener; buildResponse copies whatever
     * is here at reply time into header_fields, so all requests handled by this instance share it.
     */
    Map<String, String> headerFields;

    /**
     * Keeps the Application context because RpcService.init in applyConfig needs it.
     */
    private BDFLTRpcPlugin(Context context) {
        this.application = (Application) context.getApplicationContext();
    }

    /**
     * Wraps a plain code as {"result": {"status_code": code}}, the same outer shape buildResponse
     * uses, so setCityName and startWithConfig replies have the same shape as request replies.
     */
    private Object statusResult(int code) {
        Map<String, Object> map = new HashMap<>(4);
        map.put("status_code", code);
        Map<String, Object> result = new HashMap<>(4);
        result.put("result", map);
        return result;
    }

    /**
     * The map's code is always serverBusy's ordinal, 2, whatever code the exception carries; the
     * exception's own code reaches the caller as status_code through buildResponse.
     */
    private Map<String, ?> errorToMap(RpcException e) {
        Map<String, Object> errMap = new HashMap<>(4);
        errMap.put("code", RpcErrorCode.serverBusy.ordinal());
        e.getLastCause();
        errMap.put("message", e.getMessage());
        return errMap;
    }

    /**
     * Maps the channel's numeric serializer type to a content type: 1 JSON, 2 FORM, 3 PB, 4
     * THRIFT; any other value, such as 0 or 5, falls back to JSON.
     */
    private String contentTypeFor(int serializeType) {
        switch (serializeType) {
            case 1:
                return SerializeType.JSON.getContentType();
            case 2:
                return SerializeType.FORM.getContentType();
            case 3:
                return SerializeType.PB.getContentType();
            case 4:
                return SerializeType.THRIFT.getContentType();
            default:
                return SerializeType.JSON.getContentType();
        }
    }

    /**
     * Returns 0 when an interceptor was registered, and -1 only when RpcService is not yet
     * initialized and no configuration map was passed. If RpcService is already initialized, the
     * configuration is ignored and only a HeaderCapture is added.
     */
    private int applyConfig(Map<String, Object> config) {
        if (RpcService.isInitialized()) {
            final HeaderCapture headerInterceptor = new HeaderCapture();
            headerInterceptor.setListener(new HeaderCapture.HeaderListener() {
                @Override
                public void onHeaders(Map<String, String> headers) {
                    headerFields = headers;
                }
            });
            RpcService.addInterceptor(headerInterceptor);
            return 0;
        }
        if (config != null) {
            final String baseUrl = (String) config.get("base_url");
            // request_gzip counts only when it is a Boolean; a missing or non-Boolean value keeps
            // the default of true.
            Object isGzip = config.get("request_gzip");
            boolean requestGzip = true;
            if (isGzip instanceof Boolean) {
                requestGzip = (boolean) isGzip;
            }
            // base_url is passed as found, so a missing key passes null.
            RpcService.init(application, RpcService.newConfigBuilder().setBaseUrl(baseUrl).setRequestGzip(requestGzip).build());
            final HeaderCapture headerInterceptor = new HeaderCapture();
            headerInterceptor.setListener(new HeaderCapture.HeaderListener() {
                @Override
                public void onHeaders(Map<String, String> headers) {
                    headerFields = headers;
                }
            });
            RpcService.addInterceptor(headerInterceptor);
            return 0;
        }
        return -1;
    }

    /**
     * Each registration gets its own handler instance, so headerFields belongs to that
     * registration.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "plugins.flutter.io/bdt.rpc");
        channel.setMethodCallHandler(new BDFLTRpcPlugin(registrar.context()));
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Only executeMethod replies asynchronously; the other branches answer before returning.
        // clearCache and getDiskCacheSize reply with a bare 0 rather than the statusResult
        // wrapper.
        switch (call.method) {
            case "setCityName": {
                String cityName = call.argument("city_name");
                result.success(statusResult(setCityName(cityName)));
                break;
            }
            case "executeMethod": {
                Map<String, Object> methodStruct = call.argument("method_struct");
                Object requestData = call.argument("request_data");
                executeRequest(methodStruct, requestData, result);
                break;
            }
            case "startWithConfig": {
                Map<String, Object> configMap = call.argument("configuration_struct");
                result.success(statusResult(applyConfig(configMap)));
                break;
            }
            case "clearCache": {
                result.success(0);
                break;
            }
            case "getDiskCacheSize": {
                result.success(0);
                break;
            }
            default:
                result.notImplemented();
                break;
        }
    }

    /**
     * A malformed operation type or any thrown exception (bad casts, null fields, encoding) ends
     * here with an error reply through result.success.
     */
    private void executeRequest(Map<String, Object> methodStruct, Object reqData, final MethodChannel.Result result) {
        try {
            // operation_type must be two tokens separated by one space, e.g. "XPOST /v1/item"; the
            // first token loses its first character, giving method "POST" and url "/v1/item". A
            // null operation_type throws and is answered by the catch below.
            String operate = (String) methodStruct.get("operation_type");
            String[] operates = operate.split(" ");
            // Two spaces in a row also fail this check, since split(" ") keeps the empty token
            // between them; the reply carries status_code 3, invalidOperationType's ordinal.
            if (operates.length != 2) {
                result.success(buildResponse(null, null, null, RpcException.fromNew(RpcErrorCode.invalidOperationType.ordinal(), "invalid operation type!").build()));
                return;
            }
            final String method = operates[0].substring(1);
            String url = operates[1];
            // These casts unbox directly, so a missing req_serializer_type or need_common_params
            // throws NullPointerException and an error reply is sent.
            int reqSerializeType = (int) methodStruct.get("req_serializer_type");
            boolean addCommonParams = (boolean) methodStruct.get("need_common_params");
            // header_fields may be absent; the Accept lookup below checks for null before reading
            // it.
            Map<String, String> headers = (Map<String, String>) methodStruct.get("header_fields");
            final RequestParams headerList = new RequestParams().setHeaders(headers);
            // Byte data becomes the body unchanged apart from optional gzip. A Map becomes query
            // parameters for GET or a JSON body for other methods. Any other type, including null,
            // sends no body.
            if (reqData instanceof byte[]) {
                writeBody((byte[]) reqData, reqSerializeType, headerList);
            } else if (reqData instanceof Map) {
                Map<String, Object> params = (Map<String, Object>) reqData;
                if ("GET".equals(method)) {
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        // A null value in the params map throws here and an error reply is sent.
                        headerList.addQueryParam(entry.getKey(), entry.getValue().toString());
                    }
                } else {
                    // Non-GET Map data is always encoded as JSON in UTF-8 regardless of
                    // reqSerializeType, which only chooses the Content-Type.
                    byte[] postData = gson.toJson(reqData).getBytes("UTF-8");
                    writeBody(postData, reqSerializeType, headerList);
                }
            }
            // The common-params flag and Accept are set on the RequestOptions obtained from
            // RpcService, not on headerList.
            RequestOptions addonOptions = RpcService.getRequestOptions();
            addonOptions.setNeedCommonParams(addCommonParams);
            // A caller-supplied Accept wins; otherwise Accept mirrors the request's content type,
            // e.g. serializer type 3 asks for the PB type.
            if (headers != null && headers.get("Accept") != null) {
                addonOptions.addHeader("Accept", headers.get("Accept"));
            } else {
                String accept = contentTypeFor(reqSerializeType);
                addonOptions.addHeader("Accept", accept);
            }
            // A null or empty url_host leaves url exactly as taken from operation_type.
            String urlHost = (String) methodStruct.get("url_host");
            {
                String absUrl = urlHost;
                if (absUrl instanceof String) {
                    int len = absUrl.length();
                    if (len != 0) {
                        // Join host and path with exactly one slash between them
                        if (absUrl.endsWith("/") && url.startsWith("/")) {
                            url = absUrl + url.substring(1);
                        } else if (!absUrl.endsWith("/") && !url.startsWith("/")) {
                            url = absUrl + "/" + url;
                        } else {
                            // Exactly one side has the slash here, so plain concatenation already
                            // yields one.
                            url = absUrl + url;
                        }
                    }
                }
            }
            final String reqUrl = url;
            sendRequest(method, reqUrl, headerList, result);
        } catch (Exception e) {
            e.printStackTrace();
            // RpcException.from wraps the caught exception; its code becomes status_code, and the
            // reply carries no method or url.
            result.success(buildResponse(null, null, null, RpcException.from(e).build()));
        }
    }

    /**
     * Reads the gzip flag from RpcService's config, set in applyConfig (default true). When it is
     * on, the body is compressed and Content-Encoding: gzip is added, while Content-Type still
     * names the serializer's type.
     */
    private void writeBody(byte[] data, int serializeType, RequestParams headerList) throws Exception {
        if (RpcService.getConfig().isRequestGzip()) {
            headerList.addHeader("Content-Encoding", "gzip");
            headerList.setBody(GzipUtils.gzip(data), contentTypeFor(serializeType));
        } else {
            headerList.setBody(data, contentTypeFor(serializeType));
        }
    }

    /**
     * status_code starts at 0 and is replaced by the exception's code only when error is non-null.
     * raw_data holds the response bytes undecoded, leaving parsing to the Dart side, and is null
     * on failures.
     */
    private Map<String, ?> buildResponse(byte[] data, String method, String url, RpcException error) {
        Map<String, Object> rsp = new HashMap<>(16);
        rsp.put("status_code", 0);
        rsp.put("raw_data", data);
        rsp.put("http_method", method);
        rsp.put("url", url);
        rsp.put("header_fields", headerFields);
        if (error != null) {
            rsp.put("status_code", error.getCode());
            rsp.put("error", errorToMap(error));
        }
        Map<String, Object> result = new HashMap<>(4);
        result.put("result", rsp);
        return result;
    }

    private void sendRequest(final String method, final String url, RequestParams headerList, final MethodChannel.Result result) {
        // Both callbacks reply through result.success. If building the success reply throws,
        // onSuccess sends an error reply instead, so the channel result is still answered.
        RpcCallback<byte[]> callback = new RpcCallback<byte[]>() {
            @Override
            public void onFailure(RpcException e) {
                result.success(buildResponse(null, method, url, e));
            }

            @Override
            public void onSuccess(byte[] response) {
                try {
                    result.success(buildResponse(response, method, url, null));
                } catch (Exception e) {
                    e.printStackTrace();
                    result.success(buildResponse(null, method, url, RpcException.from(e).build()));
                }
            }
        };
        // Only GET, POST and FORM are dispatched; any other method, e.g. "PUT", fails at once
        // through onFailure with status_code 3, invalidOperationType's ordinal.
        switch (method) {
            case "GET":
                RpcRequests.get(url, headerList, callback);
                break;
            case "POST":
                RpcRequests.post(url, headerList, callback);
                break;
            case "FORM":
                RpcRequests.postForm(url, headerList, callback);
                break;
            default: {
                callback.onFailure(RpcException.fromNew(RpcErrorCode.invalidOperationType.ordinal(), "invalid operation type!").build());
            }
        }
    }

    /**
     * Ignores the city name and always reports 0.
     */
    private int setCityName(String cityName) {
        return 0;
    }

    /**
     * Codes are sent as ordinals, so the order of the constants fixes the numbers the Dart side
     * sees: unknown 0, unInit 1, serverBusy 2, invalidOperationType 3. Reordering or inserting
     * constants changes them.
     */
    enum RpcErrorCode {
        unknown,
        unInit,
        serverBusy,
        invalidOperationType,
        dynamicPathWithErrorParam,
        invalidJsonData,
        invalidPbData,
        deserializerFailed,
        cannotDeserialize,
        cannotFindReturnType,
    }
}
