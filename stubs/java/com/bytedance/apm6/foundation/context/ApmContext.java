/*
 * Stand-in for the APM SDK's context (ApmContext.getDeviceId), not served by any registry: no APM is started
 * here, so it holds no device id and answers empty.
 */
package com.bytedance.apm6.foundation.context;

public final class ApmContext {
    private ApmContext() {
    }

    public static String getDeviceId() {
        return "";
    }
}
