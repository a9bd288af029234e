/*
 * Stand-in for the crash SDK's entry point (not served by any registry). Native crash capture is not
 * rebuilt: it keeps the versions of the SDKs registered with it, and the application and parameter
 * provider init gives it; no crash is captured or uploaded.
 */
package com.bytedance.crash;

import android.app.Application;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Npth {
    private static final Map<Integer, String> SDK_VERSIONS = new ConcurrentHashMap<>();

    private static volatile Application application;
    private static volatile ICommonParams commonParams;

    private Npth() {
    }

    public static synchronized void init(Application app, ICommonParams params, boolean enableJavaCrash,
            boolean enableNativeCrash, boolean enableAnr) {
        if (application != null) {
            return;
        }
        application = app;
        commonParams = params;
    }

    public static void registerSdk(int sdkId, String version) {
        SDK_VERSIONS.put(sdkId, version);
    }
}
