// Sign-in stand-in: part of a plain replacement for the account (passport) SDK. The HTTP side of the
// passport calls: one okhttp client whose cookie jar keeps the session the passport host hands out, and,
// after each sign-in, the session request (/passport/cancel/login/ with the user as token) on the host
// that TTAccountInit's config names.
package com.bytedance.sdk.account;

import com.ss.android.account.TTAccountInit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class PassportHttp {
    private static final List<Cookie> COOKIES = new ArrayList<>();
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().cookieJar(new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            synchronized (COOKIES) {
                for (Cookie cookie : cookies) {
                    COOKIES.removeIf(old -> old.name().equals(cookie.name()));
                    COOKIES.add(cookie);
                }
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            synchronized (COOKIES) {
                List<Cookie> matching = new ArrayList<>();
                for (Cookie cookie : COOKIES) {
                    if (cookie.matches(url)) {
                        matching.add(cookie);
                    }
                }
                return Collections.unmodifiableList(matching);
            }
        }
    }).build();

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

    /** Asks the passport host for a session of the user, when a host is configured. */
    static void openSession(long userId) {
        String base = TTAccountInit.baseUrl();
        if (base == null) {
            return;
        }
        new Thread(() -> {
            try {
                call(base + "/passport/cancel/login/", Collections.singletonMap("token", String.valueOf(userId)), true);
            } catch (IOException e) {
                android.util.Log.w("PassportHttp", "no passport session: " + e.getMessage());
            }
        }, "passport-session").start();
    }

    /** Forgets the session. */
    static void closeSession() {
        synchronized (COOKIES) {
            COOKIES.clear();
        }
    }
}
