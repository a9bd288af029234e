/*
 * Stand-in for the settings framework's lazy config (not served by any registry), built by
 * e.a(): the app's version code, which the settings requests name.
 */
package com.bytedance.news.common.settings;

public class e {
    final String appVersionCode;

    private e(Builder builder) {
        appVersionCode = builder.appVersionCode;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private String appVersionCode;

        public Builder a(String appVersionCode) {
            this.appVersionCode = appVersionCode;
            return this;
        }

        public e a() {
            return new e(this);
        }
    }
}
