/*
 * Stand-in for the device-security SDK's configuration (com.bytedance.mobsec.metasec.ml; not served by
 * any registry, a device-risk engine is not rebuilt): what the host gives for one app id.
 */
package com.bytedance.mobsec.metasec.ml;

public class MSConfig {
    final String appId;
    final String license;
    final String deviceId;
    final int clientType;
    final String channel;
    final String sessionId;

    private MSConfig(Builder builder) {
        this.appId = builder.appId;
        this.license = builder.license;
        this.deviceId = builder.deviceId;
        this.clientType = builder.clientType;
        this.channel = builder.channel;
        this.sessionId = builder.sessionId;
    }

    public static class Builder {
        private final String appId;
        private final String license;
        private String deviceId;
        private int clientType;
        private String channel;
        private String sessionId;

        public Builder(String appId, String license) {
            this.appId = appId;
            this.license = license;
        }

        public Builder setDeviceID(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setClientType(int clientType) {
            this.clientType = clientType;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setSecssionID(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public MSConfig build() {
            return new MSConfig(this);
        }
    }
}
