/*
 * Contract between RequestFactory.Builder, which fills a task through the setters, and
 * HttpManager, which reads the callback and calls one of the three build methods to make the
 * OkHttp Request it sends; enqueue and execute start that send.
 */
package com.android.ttcjpaysdk.base.network.http;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

public interface RequestTask {
    void setFormParams(Map<String, String> formParams);
    void setCallback(RequestCallback callback);
    void setHeaders(Map<String, String> headers);
    void setUrl(String url);
    void setQueryParams(Map<String, String> queries);
    void setJsonBody(JSONObject jsonBody);
    void enqueue();
    void execute(boolean synchronize);
    Call getCall();
    RequestCallback getCallback();
    Request buildFormRequest();
    Request buildJsonRequest();
    Request buildGetRequest();


}
