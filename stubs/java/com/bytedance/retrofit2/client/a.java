// Part of the retrofit2 stand-in (com.bytedance.retrofit2): the HTTP client (client.a, as its callers name it)
// that executes one request; a_2 provides a client to each call.
package com.bytedance.retrofit2.client;

import java.io.IOException;

public interface a extends Client {
    c a(Request request) throws IOException;

    interface a_2 {
        a a();
    }
}
