/*
 * Stand-in for the offline package SDK's network response (com.bytedance.geckox.g.d, named as its
 * callers name it; not served by any registry).
 */
package com.bytedance.geckox.g;

import java.util.Map;

public class d {
    public final Map<String, String> headers;
    public final String body;
    public final int code;
    public final String msg;

    public d(Map<String, String> headers, String body, int code, String msg) {
        this.headers = headers;
        this.body = body;
        this.code = code;
        this.msg = msg;
    }
}
