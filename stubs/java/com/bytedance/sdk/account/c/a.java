// Sign-in stand-in: part of a plain replacement for the account (passport) SDK, written from the app's
// callers; the real sign-in service is not rebuilt. See AccountStandIn for what it does.
package com.bytedance.sdk.account.c;

import java.util.LinkedHashMap;
import java.util.Map;

/** Request of an API job: the URL, its parameters and whether they go as a POST form (c) or a GET query (b). */
public class a {
    public final String url;
    public final Map<String, String> params;
    public final boolean post;

    private a(String url, Map<String, String> params, boolean post) {
        this.url = url;
        this.params = params;
        this.post = post;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private String url;
        private final Map<String, String> params = new LinkedHashMap<>();

        public Builder a(String url) {
            this.url = url;
            return this;
        }

        public Builder a(String key, String value) {
            params.put(key, value);
            return this;
        }

        public a b() {
            return new a(url, params, false);
        }

        public a c() {
            return new a(url, params, true);
        }
    }
}
