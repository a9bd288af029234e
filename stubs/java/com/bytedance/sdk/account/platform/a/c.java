// Sign-in stand-in: part of a plain replacement for the account (passport) SDK, written from the app's
// callers; the real sign-in service is not rebuilt. See AccountStandIn for what it does.
package com.bytedance.sdk.account.platform.a;

import java.util.HashMap;
import java.util.Map;

/** Registry of the sign-in services: the carrier one-key service is always there, others once registered. */
public final class c {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        SERVICES.put(com.bytedance.sdk.account.platform.api.d.class, new com.bytedance.sdk.account.platform.api.d());
    }

    private c() {
    }

    public static synchronized <T> T a(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }

    public static synchronized <T> void a(Class<T> type, T service) {
        SERVICES.put(type, service);
    }
}
