/*
 * Stand-in for the APM SDK's monitor configuration (com.bytedance.apm.config.c, named as its callers
 * name it; not served by any registry): c.a() gives its builder; the values are kept as the host
 * sets them.
 */
package com.bytedance.apm.config;

import com.bytedance.memory.MemoryWidget;

import org.json.JSONObject;

public class c {
    final int aid;
    final String channel;
    final JSONObject header;
    final long delayMillis;
    final boolean debug;
    final com.monitor.cloudmessage.b_2 cloudMessage;
    final MemoryWidget memoryWidget;
    final com.bytedance.apm.core.b paramsProvider;

    private c(Builder builder) {
        aid = builder.aid;
        channel = builder.channel;
        header = builder.header;
        delayMillis = builder.delayMillis;
        debug = builder.debug;
        cloudMessage = builder.cloudMessage;
        memoryWidget = builder.memoryWidget;
        paramsProvider = builder.paramsProvider;
    }

    public JSONObject getHeader() {
        return header;
    }

    public com.bytedance.apm.core.b getParamsProvider() {
        return paramsProvider;
    }

    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        private int aid;
        private String channel;
        private JSONObject header = new JSONObject();
        private long delayMillis;
        private boolean debug;
        private boolean enabled;
        private boolean blockDetect;
        private boolean seriousBlockDetect;
        private boolean trafficDetect;
        private boolean batteryDetect;
        private boolean webViewDetect;
        private com.monitor.cloudmessage.b_2 cloudMessage;
        private MemoryWidget memoryWidget;
        private com.bytedance.apm.core.b paramsProvider;

        public Builder a(int value) {
            aid = value;
            return this;
        }

        public Builder a(String value) {
            channel = value;
            return this;
        }

        public Builder a(long value) {
            delayMillis = value;
            return this;
        }

        public Builder a(boolean value) {
            enabled = value;
            return this;
        }

        public Builder a(JSONObject value) {
            header = value;
            return this;
        }

        public Builder a(com.monitor.cloudmessage.b_2 value) {
            cloudMessage = value;
            return this;
        }

        public Builder a(MemoryWidget value) {
            memoryWidget = value;
            return this;
        }

        public Builder a(com.bytedance.apm.core.b value) {
            paramsProvider = value;
            return this;
        }

        public Builder b(boolean value) {
            debug = value;
            return this;
        }

        public Builder c(boolean value) {
            blockDetect = value;
            return this;
        }

        public Builder d(boolean value) {
            seriousBlockDetect = value;
            return this;
        }

        public Builder e(boolean value) {
            trafficDetect = value;
            return this;
        }

        public Builder f(boolean value) {
            batteryDetect = value;
            return this;
        }

        public Builder g(boolean value) {
            webViewDetect = value;
            return this;
        }

        public c a() {
            return new c(this);
        }
    }
}
