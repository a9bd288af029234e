/*
 * Holds the resource ids that a view declared for background, image source and text color, so they
 * can be reapplied after a night mode switch. The mutable Builder is filled one attribute at a
 * time, and build() copies its three values into an immutable snapshot.
 */
package com.ss.android.night;

class NightModeAttributeSet {
    public final int mBackground;
    public final int mSrc;
    public final int mTextColor;

    @Override
    public String toString() {
        return "NightModeAttributeSet{" +
                "mBackground=" + mBackground +
                ", mSrc=" + mSrc +
                ", mTextColor=" + mTextColor +
                '}';
    }

    public NightModeAttributeSet(Builder builder) {
        mBackground = builder.mBackground;
        mSrc = builder.mSrc;
        mTextColor = builder.mTextColor;
    }

    public static class Builder {
        private int mBackground;
        private int mSrc;
        private int mTextColor;

        public NightModeAttributeSet build() {
            return new NightModeAttributeSet(this);
        }

        public void reset() {
            mBackground = 0;
            mSrc = 0;
            mTextColor = 0;
        }

        /**
         * True only when all three ids are zero, meaning no tracked attribute referenced a
         * resource, since zero is never a valid resource id.
         */
        public boolean isEmpty() {
            return mBackground == 0 && mSrc == 0 && mTextColor == 0;
        }

        public void setBackground(int background) {
            mBackground = background;
        }

        public void setSrc(int src) {
            mSrc = src;
        }

        public void setTextColor(int textColor) {
            mTextColor = textColor;
        }
    }
}
