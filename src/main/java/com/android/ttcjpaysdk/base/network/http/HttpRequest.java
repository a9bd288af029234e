/*
 * Holds the parts of one HTTP call and turns them into an OkHttp Request in three shapes: a form
 * POST, a JSON POST and a GET with query parameters. Setters store the given maps and objects by
 * reference, so later changes to them show up in requests built afterwards. enqueue hands the task
 * to HttpManager as an asynchronous GET. execute sends a POST through HttpManager.send, as a form
 * unless json is true.
 */
package com.android.ttcjpaysdk.base.network.http;

import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class HttpRequest implements RequestTask {

    private String url;
    private RequestCallback callback;
    private Map<String,String> queryParams;
    private Map<String,String> headers;
    private Map<String, String> formParams;
    private JSONObject jsonBody;
    private Call call;



    @Override
    public RequestCallback getCallback() {
        return callback;
    }

    @Override
    public Call getCall() {
        return call;
    }

    @Override
    public void enqueue(){
        HttpManager.getInstance().enqueueGet(this);
    }

    /**
     * Each formParams entry becomes one url-encoded field, and a null map yields an empty form
     * body. Both POST builders tag the request with this task, so code holding the Call can reach
     * it through request().tag().
     */
    @Override
    public Request buildFormRequest(){
        FormBody.Builder builder=new FormBody.Builder();
        if (formParams!=null){
            for (String key:formParams.keySet()){
                builder.add(key,formParams.get(key));
            }
        }
        FormBody formBody=builder.build();
        Request.Builder requestBuilder=new Request.Builder().url(url).post(formBody).tag(this);
        if (headers!=null&&headers.size()>0){
            for (Map.Entry<String,String> entry:headers.entrySet()){
                requestBuilder.addHeader(entry.getKey(),entry.getValue());
            }
        }
        return requestBuilder.build();
    }


    @Override
    public Request buildJsonRequest(){
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // A null jsonBody still produces a POST, with an empty body and the JSON content type.
        RequestBody body = RequestBody.create(JSON,jsonBody!=null?jsonBody.toString():"");

        Request.Builder builder = new Request.Builder().url(url).post(body).tag(this);
        if (headers!=null&&headers.size()>0){
            for (Map.Entry<String,String> entry:headers.entrySet()){
                builder.addHeader(entry.getKey(),entry.getValue());
            }
        }
        return builder.build();
    }


    @Override
    public Request buildGetRequest(){
        HttpUrl.Builder urlBuilder=HttpUrl.get(url).newBuilder();
        if (queryParams!=null){
            for (Map.Entry<String,String> entry:queryParams.entrySet()){
                urlBuilder.addQueryParameter(entry.getKey(),entry.getValue());
            }
        }

        Request.Builder builder=new Request.Builder().url(urlBuilder.build());

        if (headers!=null&&headers.size()>0){
            for (Map.Entry<String,String> entry:headers.entrySet()){
                builder.addHeader(entry.getKey(),entry.getValue());
            }
        }
        return builder.build();
    }




    @Override
    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public void setFormParams(Map<String, String> form) {
        this.formParams=form;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setQueryParams(Map<String, String> queries) {
        this.queryParams=queries;
    }

    @Override
    public void setJsonBody(JSONObject body) {
        this.jsonBody=body;
    }



    /**
     * The one-argument form always sends a form POST.
     */
    @Override
    public void execute(boolean synchronize) {
       execute(synchronize,false);
    }

    public void execute(boolean synchronize, boolean json) {
        HttpManager.getInstance().send(this,synchronize,json);
    }
}
