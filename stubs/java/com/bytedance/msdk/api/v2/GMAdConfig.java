/*
 * Stand-in for the mediation ad SDK's start configuration (not served by any registry; ads are not
 * rebuilt): the values the host sets are kept.
 */
package com.bytedance.msdk.api.v2;

import org.json.JSONObject;

public class GMAdConfig {
    public final String appId;
    public final String appName;
    public final boolean debug;
    public final GMPangleOption pangleOption;
    public final GMPrivacyConfig privacyConfig;
    public final JSONObject customLocalConfig;

    private GMAdConfig(Builder builder) {
        this.appId = builder.appId;
        this.appName = builder.appName;
        this.debug = builder.debug;
        this.pangleOption = builder.pangleOption;
        this.privacyConfig = builder.privacyConfig;
        this.customLocalConfig = builder.customLocalConfig;
    }

    public static class Builder {
        private String appId;
        private String appName;
        private boolean debug;
        private GMPangleOption pangleOption;
        private GMPrivacyConfig privacyConfig = new GMPrivacyConfig();
        private JSONObject customLocalConfig;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setPangleOption(GMPangleOption pangleOption) {
            this.pangleOption = pangleOption;
            return this;
        }

        public Builder setPrivacyConfig(GMPrivacyConfig privacyConfig) {
            this.privacyConfig = privacyConfig;
            return this;
        }

        public Builder setCustomLocalConfig(JSONObject customLocalConfig) {
            this.customLocalConfig = customLocalConfig;
            return this;
        }

        public GMAdConfig build() {
            return new GMAdConfig(this);
        }
    }
}
