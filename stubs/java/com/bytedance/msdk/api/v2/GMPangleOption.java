/*
 * Stand-in for the mediation ad SDK's options for its first ad network (not served by any registry; ads are
 * not rebuilt): the values the host sets are kept.
 */
package com.bytedance.msdk.api.v2;

public class GMPangleOption {
    public final int titleBarTheme;
    public final boolean allowShowNotify;
    public final int[] directDownloadNetworkType;

    private GMPangleOption(Builder builder) {
        this.titleBarTheme = builder.titleBarTheme;
        this.allowShowNotify = builder.allowShowNotify;
        this.directDownloadNetworkType = builder.directDownloadNetworkType;
    }

    public static class Builder {
        private int titleBarTheme;
        private boolean allowShowNotify;
        private int[] directDownloadNetworkType = new int[0];

        public Builder setTitleBarTheme(int titleBarTheme) {
            this.titleBarTheme = titleBarTheme;
            return this;
        }

        public Builder setAllowShowNotify(boolean allowShowNotify) {
            this.allowShowNotify = allowShowNotify;
            return this;
        }

        public Builder setDirectDownloadNetworkType(int... networkTypes) {
            this.directDownloadNetworkType = networkTypes;
            return this;
        }

        public GMPangleOption build() {
            return new GMPangleOption(this);
        }
    }
}
