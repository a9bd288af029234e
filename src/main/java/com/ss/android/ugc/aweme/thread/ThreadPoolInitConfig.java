package com.ss.android.ugc.aweme.thread;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings that ThreadPoolHelper reads: the thread names to monitor and the debug flag.
 */
public class ThreadPoolInitConfig {
    private final List<String> monitorWhiteList;
    private final boolean debugMode;

    private ThreadPoolInitConfig(Builder builder) {
        // The builder's list is used as is, not copied.
        this.monitorWhiteList = builder.monitorWhiteList;
        this.debugMode = builder.debugMode;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<String> getMonitorWhiteList() {
        return monitorWhiteList;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public static class Builder {
        /**
         * A new builder gives an empty list and debug mode off.
         */
        private final List<String> monitorWhiteList = new ArrayList<>();
        private boolean debugMode;

        public ThreadPoolInitConfig build() {
            return new ThreadPoolInitConfig(this);
        }
    }
}
