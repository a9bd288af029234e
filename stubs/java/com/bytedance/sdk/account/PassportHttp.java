// Sign-in stand-in: part of a plain replacement for the account (passport) SDK. The HTTP side of the
// passport calls: one okhttp client whose cookie jar, the network library's (CookieManager), keeps the session
// the passport host hands out, so the app's API requests carry it too; and, in each sign-in, the session
// request (/passport/cancel/login/ with the user as token) on the host that TTAccountInit's config names.
package com.bytedance.sdk.account;

import com.ss.android.account.TTAccountInit;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class PassportHttp {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().cookieJar(com.bytedance.ttnet.f.COOKIES).build();

    private PassportHttp() {
    }

    /** Sends the request (a form POST or a GET query) and returns the body. */
    public static String call(String url, Map<String, String> params, boolean post) throws IOException {
        Request.Builder builder = new Request.Builder();
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            builder.url(url).post(form.build());
        } else {
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                query.addQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            builder.url(query.build()).get();
        }
        try (Response response = CLIENT.newCall(builder.build()).execute()) {
            return response.body() == null ? "" : response.body().string();
        }
    }

    /** Asks the passport host for a session of the user, when a host is configured; the sign-in waits for it. */
    static void openSession(long userId) {
        String base = TTAccountInit.baseUrl();
        if (base == null) {
            return;
        }
        try {
            call(base + "/passport/cancel/login/", Collections.singletonMap("token", String.valueOf(userId)), true);
        } catch (IOException e) {
            android.util.Log.w("PassportHttp", "no passport session: " + e.getMessage());
        }
    }

    /** Forgets the session. */
    static void closeSession() {
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
    }
}
