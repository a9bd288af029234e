/*
 * Stand-in for the mediation ad SDK's reward video request (not served by any registry): the values asked for.
 */
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotRewardVideo {
    public final boolean muted;
    public final float volume;
    public final int orientation;

    private GMAdSlotRewardVideo(Builder builder) {
        this.muted = builder.muted;
        this.volume = builder.volume;
        this.orientation = builder.orientation;
    }

    public static class Builder {
        private boolean muted;
        private float volume = 1f;
        private int orientation;

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public Builder setVolume(float volume) {
            this.volume = volume;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public GMAdSlotRewardVideo build() {
            return new GMAdSlotRewardVideo(this);
        }
    }
}
