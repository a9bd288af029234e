/*
 * Stand-in for the APM SDK's parameter provider (com.bytedance.apm.core.b, named as its callers name
 * it; not served by any registry): a() the common parameters, b() the session id, c() the user id.
 */
package com.bytedance.apm.core;

import java.util.Map;

public interface b {
    Map<String, String> a();

    String b();

    long c();
}
