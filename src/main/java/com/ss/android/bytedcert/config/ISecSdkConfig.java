package com.ss.android.bytedcert.config;

/**
 * Reporting hook for security events carrying JSON parameters as a string.
 */
public interface ISecSdkConfig {
    /**
     * report
     *
     * @param eventName event name
     * @param paramsJson params json
     */
    void report(String eventName, String paramsJson);
}
