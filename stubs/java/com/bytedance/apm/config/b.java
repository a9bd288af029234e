/*
 * Stand-in for the APM SDK's start configuration (com.bytedance.apm.config.b, named as its callers name
 * it; not served by any registry): s() gives its builder; the values are kept as the host sets them.
 */
package com.bytedance.apm.config;

public class b {
    final int maxCount;
    final int intervalCount;
    final long intervalMillis;
    final boolean enabled;
    final long delayMillis;
    final boolean debug;
    final boolean trafficEnabled;

    private b(Builder builder) {
        maxCount = builder.maxCount;
        intervalCount = builder.intervalCount;
        intervalMillis = builder.intervalMillis;
        enabled = builder.enabled;
        delayMillis = builder.delayMillis;
        debug = builder.debug;
        trafficEnabled = builder.trafficEnabled;
    }

    public static Builder s() {
        return new Builder();
    }

    public static final class Builder {
        private int maxCount;
        private int intervalCount;
        private long intervalMillis;
        private boolean enabled;
        private long delayMillis;
        private boolean debug;
        private boolean trafficEnabled;

        public Builder a(int value) {
            maxCount = value;
            return this;
        }

        public Builder b(int value) {
            intervalCount = value;
            return this;
        }

        public Builder b(long value) {
            intervalMillis = value;
            return this;
        }

        public Builder a(boolean value) {
            enabled = value;
            return this;
        }

        public Builder a(long value) {
            delayMillis = value;
            return this;
        }

        public Builder c(boolean value) {
            debug = value;
            return this;
        }

        public Builder b(boolean value) {
            trafficEnabled = value;
            return this;
        }

        public b a() {
            return new b(this);
        }
    }
}
