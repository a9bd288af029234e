// Sign-in stand-in: part of a plain replacement for the account (passport) SDK, written from the app's
// callers. An API job: sends its request to the passport host (okhttp, with the session cookie kept by
// PassportHttp), reads the JSON answer {"message": "success" | "error", "data": {...}}, lets the subclass
// parse it and build its response (a success answer is shown to AccountStandIn too, which keeps the accounts),
// and hands that to the callback on the main thread.
package com.bytedance.sdk.account.d;

import android.content.Context;

import com.bytedance.sdk.account.AccountStandIn;
import com.bytedance.sdk.account.PassportHttp;

import org.json.JSONObject;

public abstract class j<T extends com.bytedance.sdk.account.api.a.b> {
    private final com.bytedance.sdk.account.c.a request;
    private final com.bytedance.sdk.account.api.a.a<T> callback;

    @SuppressWarnings("unchecked")
    public j(Context context, com.bytedance.sdk.account.c.a request, com.bytedance.sdk.account.api.a.a<?> callback) {
        this.request = request;
        this.callback = (com.bytedance.sdk.account.api.a.a<T>) callback;
    }

    /** Reads the data of an error answer. */
    public abstract void a(JSONObject response, JSONObject data);

    /** Reads the data of a success answer. */
    public abstract void b(JSONObject response, JSONObject data) throws Exception;

    /** Builds the response. */
    public abstract T b(boolean success, com.bytedance.sdk.account.c.b error);

    /** Sees the response before the callback does. */
    public abstract void a(T response);

    /** Starts the job. */
    public void d() {
        new Thread(() -> {
            T response = run();
            a(response);
            if (callback != null) {
                AccountStandIn.deliver(() -> callback.onResponse(response));
            }
        }, "passport-job").start();
    }

    private T run() {
        try {
            JSONObject root = new JSONObject(PassportHttp.call(request.url, request.params, request.post));
            JSONObject data = root.optJSONObject("data");
            if ("success".equals(root.optString("message"))) {
                b(root, data);
                AccountStandIn.answered(request.url, request.params);
                return b(true, null);
            }
            a(root, data);
            return b(false, new com.bytedance.sdk.account.c.b(data == null ? -1 : data.optInt("error_code", -1),
                    data == null ? null : data.optString("description", null)));
        } catch (Exception e) {
            return b(false, new com.bytedance.sdk.account.c.b(-1, e.getMessage()));
        }
    }
}
