/*
 * Stand-in for the mediation ad SDK's splash ad request (not served by any registry): the values asked for.
 */
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotSplash {
    public final int imageWidth;
    public final int imageHeight;
    public final boolean splashPreLoad;
    public final boolean muted;
    public final int timeOut;

    private GMAdSlotSplash(Builder builder) {
        this.imageWidth = builder.imageWidth;
        this.imageHeight = builder.imageHeight;
        this.splashPreLoad = builder.splashPreLoad;
        this.muted = builder.muted;
        this.timeOut = builder.timeOut;
    }

    public static class Builder {
        private int imageWidth;
        private int imageHeight;
        private boolean splashPreLoad;
        private boolean muted;
        private int timeOut;

        public Builder setImageAdSize(int width, int height) {
            this.imageWidth = width;
            this.imageHeight = height;
            return this;
        }

        public Builder setSplashPreLoad(boolean splashPreLoad) {
            this.splashPreLoad = splashPreLoad;
            return this;
        }

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public Builder setTimeOut(int timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        public GMAdSlotSplash build() {
            return new GMAdSlotSplash(this);
        }
    }
}
