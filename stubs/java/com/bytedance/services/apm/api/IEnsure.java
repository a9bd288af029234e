/*
 * Stand-in for the performance monitor's assertion service interface (not served by any registry):
 * callers report states that should never be reached.
 */
package com.bytedance.services.apm.api;

public interface IEnsure {
    void ensureNotReachHere(String message);

    void ensureNotReachHere(Throwable throwable, String message);
}
