/*
 * Stand-in for the APM SDK's internal delegate (not served by any registry). Sampling comes from the
 * APM settings, which no server hands out here, so no event is sampled.
 */
package com.bytedance.apm.internal;

public final class ApmDelegate {
    private static final ApmDelegate INSTANCE = new ApmDelegate();

    private ApmDelegate() {
    }

    public static ApmDelegate a() {
        return INSTANCE;
    }

    public boolean b(String event) {
        return false;
    }
}
