/*
 * Builds RequestTask objects through a fluent Builder that collects url, callback, headers, query
 * and body settings and copies them onto a fresh task. build produces a POST-ready task carrying
 * either a JSON body or form fields. create produces one carrying only url, query parameters,
 * callback and headers, which are the fields buildGetRequest reads. Builder methods only record
 * values, so one builder can produce several tasks that share the same maps.
 */
package com.android.ttcjpaysdk.base.network.http;

import java.util.Map;

import org.json.JSONObject;

public class RequestFactory {
    public static Builder newBuilder(){
        return new Builder();
    }

     public static class Builder {
        /**
         * Subclasses can override this to supply another RequestTask implementation; every method
         * here that makes a task goes through it.
         */
        protected RequestTask newRequest(){
            return new HttpRequest();
        }
        private String url;
        private RequestCallback callback;
        private Map<String, String> queryParams;
        private Map<String,String> headers;
        private Map<String, String> formParams;
        private JSONObject jsonBody;
        private boolean json=false;

        /**
         * json or a non-null jsonBody wins over formParams; only one body type is ever copied onto
         * the task.
         */
        public RequestTask build() {
            // queryParams is not passed on here, and with json set but no jsonBody the task later
            // sends an empty JSON body.
            if(json||jsonBody!=null){
               return createJsonRequest(url,jsonBody,callback,headers);
            }else{
                return createFormRequest(url,formParams,callback,headers);
            }
        }

        /**
         * Body settings are ignored here; the result suits HttpRequest.enqueue, which sends a GET.
         */
        public RequestTask create() {
            RequestTask request = newRequest();
            request.setUrl(url);
            request.setQueryParams(queryParams);
            request.setCallback(callback);
            request.setHeaders(headers);
            return request;
        }

        public Builder setCallback(RequestCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setFormParams(Map<String, String> properties) {
            this.formParams = properties;
            return this;
        }
        public Builder setJson(boolean json){
            this.json=json;
            return this;
        }
        public Builder setJsonBody(JSONObject jsonBody){
            this.jsonBody=jsonBody;
            return this;
        }
        /**
         * Protected so a subclass can change how a form task is filled; build calls it with the
         * builder's own fields.
         */
        protected RequestTask createFormRequest(String url,Map<String,String> form,
                                                RequestCallback callback,Map<String,String> headers) {
            RequestTask request = newRequest();
            request.setUrl(url);
            request.setFormParams(form);
            request.setCallback(callback);
            request.setHeaders(headers);
            return request;
        }
        protected RequestTask createJsonRequest(String url,JSONObject body,
                                                RequestCallback callback,Map<String,String> headers) {
            RequestTask request = newRequest();
            request.setUrl(url);
            request.setJsonBody(body);
            request.setCallback(callback);
            request.setHeaders(headers);
            return request;
        }
    }


}
