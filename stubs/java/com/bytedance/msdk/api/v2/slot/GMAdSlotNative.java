/*
 * Stand-in for the mediation ad SDK's native ad request (not served by any registry): the values asked for.
 */
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotNative {
    public final int imageWidth;
    public final int imageHeight;
    public final int adCount;

    private GMAdSlotNative(Builder builder) {
        this.imageWidth = builder.imageWidth;
        this.imageHeight = builder.imageHeight;
        this.adCount = builder.adCount;
    }

    public static class Builder {
        private int imageWidth;
        private int imageHeight;
        private int adCount = 1;

        public Builder setImageAdSize(int width, int height) {
            this.imageWidth = width;
            this.imageHeight = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public GMAdSlotNative build() {
            return new GMAdSlotNative(this);
        }
    }
}
