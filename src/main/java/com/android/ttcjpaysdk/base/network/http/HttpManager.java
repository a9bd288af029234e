/*
 * Owns one shared OkHttpClient and sends RequestTask objects through it. The client is built once,
 * on the first getInstance call. It gets a 10-second connect timeout, an interceptor that captures
 * the server's Date header, and whatever InterceptorRegistry returns at that moment. enqueueGet
 * sends a task as an asynchronous GET, while send posts it as JSON or form data, either
 * asynchronously or on the calling thread. A task without its own callback gets the shared
 * defaultCallback.
 */
package com.android.ttcjpaysdk.base.network.http;

import com.android.ttcjpaysdk.base.network.CJPayNetworkClient;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpManager {


    /**
     * Shared by every task that supplies no callback of its own.
     */
    private Callback defaultCallback=new DefaultCallback();
    private OkHttpClient client;

    public OkHttpClient getClient() {
        return client;
    }

    private HttpManager() {
        OkHttpClient.Builder builder=new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        // Added before the registry's interceptors, so it is the outermost application interceptor
        // and sees each response after they have handled it. For each response that arrives while
        // CJPayNetworkClient.serverTime is still 0, it passes the Date header to setServerDate;
        // that header is null when the response has none.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request);
                if (CJPayNetworkClient.serverTime == 0) {
                    String date = response.header("Date");
                    CJPayNetworkClient.setServerDate(date);
                }
                return response;
            }
        });
        // Read only here, so interceptors registered after the first getInstance call never reach
        // this client.
        if (InterceptorRegistry.getInterceptors() != null) {
            for (Interceptor interceptor :InterceptorRegistry.getInterceptors()) {
                builder.addInterceptor(interceptor);
            }
        }
        client = builder.build();
    }


    /**
     * Holder idiom: the JVM initializes this class, and so builds the manager, on the first
     * getInstance call and only once, even across threads.
     */
    private static class InstanceHolder
    {
        private static HttpManager instance=new HttpManager();
    }

    public static HttpManager getInstance() {
        return InstanceHolder.instance;
    }


    public void enqueueGet(RequestTask requestTask){
        Callback callback=requestTask.getCallback();
        if (callback==null){
            callback=defaultCallback;
        }
        Request request=requestTask.buildGetRequest();
        client.newCall(request).enqueue(callback);
    }



    public void send(RequestTask requestTask, boolean synchronize, boolean json) {
        Callback callback=requestTask.getCallback();
        if (callback==null){
            callback=defaultCallback;
        }
        Request request;
        if(json){
           request=requestTask.buildJsonRequest();
        }else{
           request=requestTask.buildFormRequest();
        }
        Call call=client.newCall(request);
        // In synchronous mode the callback runs on the calling thread, and an IOException from the
        // call goes to onFailure instead of propagating to the caller; one thrown by onResponse only
        // closes the response, as the answer was already handed over.
        if (synchronize){
            Response response=null;
            try {
                response=call.execute();
                callback.onResponse(call,response);
            } catch (IOException e) {
                e.printStackTrace();
                if (response==null){
                    callback.onFailure(call,e);
                }else{
                    response.close();
                }
            }
        }else{
            call.enqueue(callback);
        }
    }
}
