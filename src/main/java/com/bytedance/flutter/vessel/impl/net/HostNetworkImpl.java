/*
 * Carries out HTTP requests, multipart uploads and file transfers asked for by the Flutter side,
 * and reports results through Calls.RCallBack as plain maps. request and postMultiPart read their
 * options from a JsonObject, build header lists and bodies, and create an ITTNetApi service
 * against VesselEnvironment.getBaseApiUrl(). They then enqueue the call. Both success paths share
 * handleSuccess. Each failure path builds a map with status_code, code -1, error_message and
 * raw_exception. Downloads and uploads go to the HostTaskImpl registered for IHostTaskService,
 * which is looked up on first use. interceptorList is passed only when building the multipart
 * service.
 */
package com.bytedance.flutter.vessel.impl.net;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.view.View;

import com.bytedance.flutter.vessel.VesselEnvironment;
import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.network.IHostNetworkService;
import com.bytedance.flutter.vessel.host.api.network.IHostTaskService;
import com.bytedance.flutter.vessel.utils.ByteUtils;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.HTTP;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.Method;
import com.bytedance.retrofit2.http.Multipart;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.PartMap;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedFile;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.bytedance.retrofit2.mime.TypedString;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.bytedance.ttnet.d.e;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.bytedance.flutter.vessel.utils.GsonUtils.fromJsonToMap;
import static com.bytedance.flutter.vessel.utils.GsonUtils.isNotNull;

public class HostNetworkImpl implements IHostNetworkService {

	private static final String KEY_CODE = "code";

	// 成功
	private static final int CODE_SUCCESS = 0;

	/**
	 * Written under the code key in every failure result map.
	 */
	private static final int CODE_UNKNOWN_ERROR = -1;

	private static final String METHOD_GET = "GET";
	// 外部传入的拦截器
	public List<Interceptor> interceptorList;

	/**
	 * Filled on the first download or upload call; the cast requires the service registered for
	 * IHostTaskService to be a HostTaskImpl.
	 */
	private HostTaskImpl hostTaskImpl;

	public HostNetworkImpl() {
	}

	public HostNetworkImpl(List<Interceptor> interceptorList) {
		this.interceptorList = interceptorList;
	}

	@Override
	public int doDownloadFile(View view, JsonObject param) {
		if(hostTaskImpl == null){
			hostTaskImpl = (HostTaskImpl) VesselServiceRegistry.getService(IHostTaskService.class);
		}
		return hostTaskImpl.doDownloadFile(view,param);
	}

	@Override
	public long doUploadFile(View view, JsonObject param) {
		if(hostTaskImpl == null){
			hostTaskImpl = (HostTaskImpl) VesselServiceRegistry.getService(IHostTaskService.class);
		}
		return hostTaskImpl.doUploadFile(view,param);
	}

	/**
	 * Builds a map with status_code, plus headers when the response has a header list, plus body
	 * only when the response body is a TypedByteArray. Headers go into a HashMap, so a repeated
	 * header name keeps only its last value. A header named exactly Content-Type is stored a
	 * second time under content-type; other casings are not copied.
	 */
	private void handleSuccess(SsResponse<TypedInput> response, Calls.RCallBack<Map> callBack) {
		Map<String,Object> result = new HashMap<>();
		result.put("status_code", response.code());
		if(response.headers() != null){
			Map<String, String> headersMap = new HashMap<>();
			for (Header header: response.headers()) {
				headersMap.put(header.a(), header.b());
				if("Content-Type".equals(header.a())){
					headersMap.put("content-type", header.b());
				}
			}
			result.put("headers", headersMap);
		}
		if(response.body() != null && response.body() instanceof TypedByteArray){
			TypedByteArray byteArray = (TypedByteArray) response.body();
			result.put("body", byteArray.b());
		}
		callBack.onResult(result);
	}

	/**
	 * Returns the header list, which is null when param has no header entry, paired with the
	 * Content-Type value matched case-insensitively. For example, {"content-type":"text/plain"}
	 * gives one Header and contentType text/plain. No header entry gives (null, null).
	 */
	private Pair<List<Header>,String> generateHeader(JsonObject param){
		Map<String, String> headersMap = null;
		if(isNotNull(param.get("header"))){
			headersMap = fromJsonToMap(param.get("header"));
		}
		List<Header> headers = null;
		String contentType = null;
		if(headersMap != null){
			headers = new LinkedList<>();
			for (Map.Entry<String, String> entry: headersMap.entrySet()){
				headers.add(new Header(entry.getKey(), entry.getValue()));
				if("Content-Type".equalsIgnoreCase(entry.getKey())){
					contentType = entry.getValue();
				}
			}
		}
		return new Pair<>(headers, contentType);
	}

	@Override
	public void request(View view, JsonObject param, final Calls.RCallBack<Map> callBack) {

		String method = "GET"; //default is GET
		String url;
		byte[] input = null; //default is NULL
		if(isNotNull(param.get("method"))){
			// The method is upper-cased, so "post" becomes POST; when no method is supplied it
			// stays GET.
			method = param.get("method").getAsString().toUpperCase();
		}

		if(isNotNull(param.get("data"))){
			String data = param.get("data").getAsString();
			// data is Base64 text decoded with DEFAULT flags; a body is built only when data is
			// present, so a request without data sends none.
			input = Base64.decode(data, Base64.DEFAULT);
		}

		// url is required: when it is missing, param.get returns null and getAsString throws
		// before any call is made.
		url = param.get("url").getAsString();

		Pair<List<Header>,String> headerAndContentType = generateHeader(param);
		List<Header> headers = headerAndContentType.first;
		String contentType = headerAndContentType.second;

		TypedByteArray body = null;
		if(input != null){
			// contentType may be null here when the caller supplied no Content-Type header.
			body = new TypedByteArray(contentType, input);
		}
		ITTNetApi api = RetrofitUtils.a(VesselEnvironment.getBaseApiUrl(), ITTNetApi.class);
		// needCommonParams and followRedirects both default to true unless param supplies them.
		boolean needCommonParams = isNotNull(param.get("needCommonParams"))? param.get("needCommonParams").getAsBoolean() : true;
		boolean followRedirect = isNotNull(param.get("followRedirects")) ? param.get("followRedirects").getAsBoolean() : true;
		e request = new e();
		// The redirect setting travels with the call as its @ExtraInfo argument rather than as a
		// header or a service-level option.
		request.followRedirectInternal = followRedirect;
		Call<TypedInput> call = api.doRequest(method, url, headers, body, needCommonParams, request);
		call.enqueue(new Callback<TypedInput>() {
			@Override
			public void onResponse(Call<TypedInput> call, SsResponse<TypedInput> response) {
				handleSuccess(response, callBack);
			}

			@Override
			public void onFailure(Call<TypedInput> call, Throwable throwable) {
				// 600 stays when the throwable carries no status, meaning it is neither an
				// HttpResponseException nor a CronetIOException.
				int statusCode = 600; // default status code 600
				if(throwable instanceof HttpResponseException) {
					statusCode = ((HttpResponseException) throwable).getStatusCode();
				}else if(throwable instanceof CronetIOException){
					statusCode = ((CronetIOException) throwable).getStatusCode();
				}

				Map<String, Object> result = new HashMap<>();
				result.put("status_code", statusCode);
				result.put(KEY_CODE, CODE_UNKNOWN_ERROR);
				result.put("error_message",throwable != null ? throwable.getLocalizedMessage() : "Unknown error, please check `raw_exception` field for more exception");
				// raw_exception holds Gson's JSON form of the throwable, alongside its localized
				// message in error_message.
				result.put("raw_exception", GsonUtils.gson.toJson(throwable));
				// A message containing ERR_TTNET_UNSUPPORTED_REDIRECT adds is_redirect. For a
				// CronetIOException whose raw response headers are not empty, those headers are
				// also parsed from JSON into a map under headers.
				if(throwable != null && throwable.getMessage() != null && throwable.getMessage().contains("ERR_TTNET_UNSUPPORTED_REDIRECT")){
					result.put("is_redirect", true);
					//尝试获取headers中信息
					if(throwable instanceof CronetIOException) {
						String headersRaw = ((CronetIOException) throwable).getRequestInfo().responseHeaders;
						if(!TextUtils.isEmpty(headersRaw)) {
							result.put("headers", (Map<String, String>)GsonUtils.fromJson(((CronetIOException)throwable).getRequestInfo().responseHeaders, Map.class));
						}
					}
				}
				callBack.onResult(result);
			}
		});
	}

	@Override
	public void postMultiPart(View view, JsonObject param, final Calls.RCallBack<Map> callBack) {
		Gson gson = new Gson();
		// url is required here too; the header, queryMap and part lists are all optional and stay
		// null when absent.
		String url = param.get("url").getAsString();
		Map<String, String> headerParams = null;
		if(isNotNull(param.get("header"))){
			headerParams = gson.fromJson(param.get("header").getAsJsonObject(), new TypeToken<Map<String, String>>() {}.getType());
		}
		Map<String, String> queryParams = null;
		if(isNotNull(param.get("queryMap"))){
			queryParams = gson.fromJson(param.get("queryMap").getAsJsonObject(),new TypeToken<Map<String, String>>(){}.getType());
		}

		List<Map<String,String>> stringParams = null;
		if(isNotNull(param.get("stringParts"))){
			stringParams = gson.fromJson(param.get("stringParts").getAsJsonArray(),new TypeToken<List<Map<String,String>>>(){}.getType());
		}

		List<Map<String,Object>> binaryParams = null;
		if(isNotNull(param.get("binaryParts"))){
			binaryParams = gson.fromJson(param.get("binaryParts").getAsJsonArray(),new TypeToken<List<Map<String,String>>>(){}.getType());
			// Each binary part's Base64 data string is replaced in place by its decoded bytes
			// before the parts are built below.
			for (Map<String, Object> binaryPart: binaryParams){
				String data = (String) binaryPart.get("data");
				binaryPart.put("data", Base64.decode(data, Base64.DEFAULT));
			}
		}
		List<Map<String,String>> fileParams = null;
		if(isNotNull(param.get("fileParts"))){
			fileParams = gson.fromJson(param.get("fileParts").getAsJsonArray(),new TypeToken<List<Map<String,String>>>(){}.getType());
		}


		// Headers are built directly rather than through generateHeader, so no Content-Type value
		// is pulled out for multipart posts.
		List<Header> headers = null;

		if(headerParams != null){
			headers = new LinkedList<>();
			for (Map.Entry<String, String> entry: headerParams.entrySet()){
				headers.add(new Header(entry.getKey(), entry.getValue()));
			}
		}

		boolean needCommonParams = isNotNull(param.get("needCommonParams"))? param.get("needCommonParams").getAsBoolean() : true;

		// A new service is built on every call, and it receives interceptorList and an empty b_2.a
		// subclass that request does not use.
		ITTNetApi api = RetrofitUtils.a(VesselEnvironment.getBaseApiUrl(), interceptorList, new b_2.a() {
		}).create(ITTNetApi.class);
		// Parts are keyed by their key entry, so a repeated key keeps only the last part added.
		// File parts are added last, so they override string or binary parts with the same key.
		Map<String, TypedOutput> multiParts = new HashMap<>();
		if(stringParams != null){
			for (Map<String, String> part: stringParams){
				multiParts.put(part.get("key"), new TypedString(part.get("data")));
			}
		}
		if(binaryParams != null){
			for (Map<String, Object> part: binaryParams){
				String mimeType = (String) part.get("mimeType");
				byte[] data = ByteUtils.toArray(part.get("data"));
				String fileName = (String) part.get("fileName");
				TypedByteArray body = new TypedByteArray(mimeType, data, fileName);
				multiParts.put((String) part.get("key"), body);
			}
		}
		if(fileParams != null){
			for (Map<String, String> part: fileParams){
				String mimeType = part.get("mimeType");
				// For file parts, data holds a file path, which is wrapped in a File for TypedFile
				// together with the part's mimeType.
				String path = part.get("data");
				File file = new File(path);
				TypedFile body = new TypedFile(mimeType, file);
				multiParts.put(part.get("key"), body);
			}
		}

		Call<TypedInput> call = api.postMultiPart(url, queryParams, headers, multiParts, needCommonParams);
		call.enqueue(new Callback<TypedInput>() {
			@Override
			public void onResponse(Call<TypedInput> call, SsResponse<TypedInput> response) {
				handleSuccess(response, callBack);
			}

			@Override
			public void onFailure(Call<TypedInput> call, Throwable throwable) {
				// Builds the same failure map as request, but without the redirect flag or
				// headers.
				int statusCode = 600;
				if(throwable instanceof HttpResponseException){
					statusCode = ((HttpResponseException)throwable).getStatusCode();
				} else if (throwable instanceof CronetIOException){
					statusCode = ((CronetIOException)throwable).getStatusCode();
				}
				Map<String, Object> result = new HashMap<>();
				result.put("status_code", statusCode);
				result.put(KEY_CODE, CODE_UNKNOWN_ERROR);
				result.put("error_message",throwable != null ? throwable.getLocalizedMessage() : "Unknown error, please check `raw_exception` field for more exception");
				result.put("raw_exception", GsonUtils.gson.toJson(throwable));
				callBack.onResult(result);
			}
		});
	}

	public interface ITTNetApi {
		@HTTP(a = "{CUSTOM}")
		Call<TypedInput> doRequest(
				@Method(a = "CUSTOM") String method, @Url String url, @HeaderList List<Header> headers,
				@Body TypedOutput body, @AddCommonParam boolean needCommonParams, @ExtraInfo Object requestConfig);

		@HTTP(a = "{CUSTOM}")
		Call<TypedInput> executeNetwork(
				@Method(a = "CUSTOM") String method, @Url String url, @HeaderList List<Header> headers,
				@Body TypedOutput body);

		@Multipart
		@POST
		Call<TypedInput> postMultiPart(
				@Url String url, @QueryMap Map<String, String> queryMap, @HeaderList List<Header> headers,
				@PartMap Map<String,TypedOutput> multiParts, @AddCommonParam boolean needCommonParams
		);

	}
}
