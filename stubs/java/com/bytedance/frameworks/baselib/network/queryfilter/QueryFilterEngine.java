/*
 * Stand-in for the network library's query filter (not served by any registry): it drops or rewrites
 * query parameters by rules the server sends; no rules arrive here, so URLs pass unchanged.
 */
package com.bytedance.frameworks.baselib.network.queryfilter;

public final class QueryFilterEngine {
    private static final QueryFilterEngine INSTANCE = new QueryFilterEngine();

    private QueryFilterEngine() {
    }

    public static QueryFilterEngine inst() {
        return INSTANCE;
    }

    public String filterUrlWithCommonParams(String url) {
        return url;
    }
}
