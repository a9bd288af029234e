// Stand-in for the APM SDK's EnsureManager (com.bytedance.services.apm.api): reports a state the code holds
// unreachable; here written to the log, as no APM service runs.
package com.bytedance.services.apm.api;

import android.util.Log;

public final class EnsureManager {
    private EnsureManager() {
    }

    public static void ensureNotReachHere(Throwable throwable) {
        Log.w("EnsureManager", "ensureNotReachHere", throwable);
    }

    public static void ensureNotReachHere(String message) {
        Log.w("EnsureManager", "ensureNotReachHere: " + message);
    }

    public static void ensureNotReachHere(Throwable throwable, String message) {
        Log.w("EnsureManager", "ensureNotReachHere: " + message, throwable);
    }
}
