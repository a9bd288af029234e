/*
 * Stand-in for the crash SDK's entry point (not served by any registry). Native crash capture is not
 * rebuilt: it keeps the versions of the SDKs registered with it.
 */
package com.bytedance.crash;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Npth {
    private static final Map<Integer, String> SDK_VERSIONS = new ConcurrentHashMap<>();

    private Npth() {
    }

    public static void registerSdk(int sdkId, String version) {
        SDK_VERSIONS.put(sdkId, version);
    }
}
