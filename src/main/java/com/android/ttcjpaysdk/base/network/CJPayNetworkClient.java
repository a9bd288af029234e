package com.android.ttcjpaysdk.base.network;

import com.android.ttcjpaysdk.base.network.http.HttpManager;
import com.android.ttcjpaysdk.base.network.http.RequestCallback;
import com.android.ttcjpaysdk.base.network.http.RequestFactory;
import com.android.ttcjpaysdk.base.network.http.RequestTask;

import java.io.IOException;
import java.util.Date;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * The pay SDK's requests, sent through HttpManager: a request's JSON answer goes to its NetworkCallback. The
 * server's clock, from the first answer's Date header, is kept in serverTime (0 until known).
 */
public class CJPayNetworkClient {
    /**
     * volatile makes a time written on a network thread visible to other threads. The value is
     * milliseconds since the epoch.
     */
    public static volatile long serverTime = 0;

    public static void setServerDate(String date) {
        if (date == null) {
            return;
        }
        // okhttp's Headers parses the HTTP date formats. An unparsable date gives null and leaves
        // serverTime unchanged.
        Date parsed = new Headers.Builder().add("Date", date).build().getDate("Date");
        if (parsed != null) {
            serverTime = parsed.getTime();
        }
    }

    /**
     * Sends a GET for url with the given headers; with isSync the call runs on the caller's thread.
     */
    public static void request(String url, Map<String, String> header, final NetworkCallback callback,
            boolean isSync) {
        RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The response is closed whether delivery returns or throws, which releases its
                // connection.
                try {
                    deliver(response, callback);
                } finally {
                    response.close();
                }
            }
        };
        RequestTask task = RequestFactory.newBuilder().setUrl(url).setHeaders(header).setCallback(requestCallback)
                .create();
        if (!isSync) {
            task.enqueue();
            return;
        }
        // The sync path builds the call itself but reports both outcomes through the same callback
        // as the async path.
        Call call = HttpManager.getInstance().getClient().newCall(task.buildGetRequest());
        try {
            // execute blocks until the answer arrives, so this path must not be called from the
            // main thread.
            requestCallback.onResponse(call, call.execute());
        } catch (IOException e) {
            requestCallback.onFailure(call, e);
        }
    }

    private static void deliver(Response response, NetworkCallback callback) {
        if (callback == null) {
            return;
        }
        JSONObject json;
        try {
            ResponseBody body = response.body();
            // An empty or non-JSON body fails to parse. It is reported as a failure with {}, even
            // on a 2xx status.
            json = new JSONObject(body == null ? "" : body.string());
        } catch (Exception e) {
            callback.onFailure(new JSONObject());
            return;
        }
        // A non-2xx status with a JSON body still hands that body to onFailure.
        if (response.isSuccessful()) {
            callback.onSuccess(json);
        } else {
            callback.onFailure(json);
        }
    }

    private static void fail(NetworkCallback callback) {
        if (callback != null) {
            callback.onFailure(new JSONObject());
        }
    }
}
