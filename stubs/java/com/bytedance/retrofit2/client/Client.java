// Part of the retrofit2 stand-in (com.bytedance.retrofit2): Client, the name some callers give the HTTP
// client (client.a extends it), and Client.Provider, a client provider (client.a.a_2) that hands out get().
package com.bytedance.retrofit2.client;

import java.io.IOException;

public interface Client {
    c a(Request request) throws IOException;

    interface Provider extends a.a_2 {
        Client get();

        @Override
        default a a() {
            Client client = get();
            return client instanceof a ? (a) client : client::a;
        }
    }
}
