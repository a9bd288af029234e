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
    private static final Map<AttachUserData, CrashType> ATTACHED_USER_DATA = new ConcurrentHashMap<>();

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

    /** Keeps the host's user data provider for a crash type; no crash is captured, so it is never asked. */
    public static void addAttachUserData(AttachUserData userData, CrashType crashType) {
        ATTACHED_USER_DATA.put(userData, crashType);
    }

    public static void registerSdk(int sdkId, String version) {
        SDK_VERSIONS.put(sdkId, version);
    }
}
