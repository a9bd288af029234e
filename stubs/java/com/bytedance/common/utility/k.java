// Stand-in for the utility SDK's network client hook (com.bytedance.common.utility.k, named as its callers
// name it): the app hands its HTTP client implementation over with k.a(client), which keeps it. The nested
// k.a holds per-call options; no caller reads the client back, so there is no no-argument k.a() beside the
// options class's constructor (callers build options as k.a()).
package com.bytedance.common.utility;

import android.util.Pair;
import java.util.List;
import java.util.Map;

public abstract class k {
    private static volatile k instance;

    public static void a(k client) {
        instance = client;
    }

    public abstract String a(String url, Map<String, String> headers, a options) throws Exception;

    public abstract String a(String url, List<Pair<String, String>> data, Map<String, String> headers, a options)
            throws Exception;

    public abstract String a(String url, byte[] data, Map<String, String> headers, a options) throws Exception;

    public abstract byte[] b(String url, byte[] data, Map<String, String> headers, a options) throws Exception;

    /** Per-call options: a says whether the request asks for the common parameters. */
    public static class a {
        public boolean a;
    }
}
