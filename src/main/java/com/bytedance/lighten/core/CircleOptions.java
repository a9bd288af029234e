/*
 * Circle and rounding settings for an image, filled once from a Builder and afterwards only read
 * through getters. The private constructor copies Builder fields under other names: overlay
 * becomes circle, inset becomes radius, padding becomes the Border, and backgroundColor and scale
 * become overlayColor and padding. Border is a plain value type for four edge widths.
 */
package com.bytedance.lighten.core;

/**
 * Configuration options for circular images.
 */
public class CircleOptions {

    /**
     * Specifies the method to use for rounding an image.
     */
    public enum RoundingMethod {
        OVERLAY_COLOR,

        BITMAP_ONLY
    }

    private boolean circle = false;
    private float borderWidth;
    private int borderColor;
    /**
     * Copied from the Builder's backgroundColor, which has no setter, so it is always 0.
     */
    private int overlayColor;
    /**
     * Set through Builder.setInset.
     */
    private float radius;
    /**
     * Copied from the Builder's scale, which has no setter, so it is always 0.
     */
    private float padding;
    /**
     * Set through Builder.setPadding; it stays null when setPadding was never called or was given
     * null.
     */
    private Border border;
    /**
     * The Builder has no setter for this, so it is always BITMAP_ONLY.
     */
    private RoundingMethod roundingMethod;

    public boolean isCircle() {
        return circle;
    }

    public float getBorderWidth() {
        return borderWidth;
    }


    public int getBorderColor() {
        return borderColor;
    }

    public int getOverlayColor() {
        return overlayColor;
    }

    public float getRadius() {
        return radius;
    }

    public float getPadding() {
        return padding;
    }

    public Border getBorder() {
        return border;
    }

    public RoundingMethod getRoundingMethod() {
        return roundingMethod;
    }

    /**
     * Takes each Builder value at the moment build() runs, so later setter calls on the same
     * Builder do not change this instance; only the Border object is shared by reference.
     */
    private CircleOptions(Builder builder) {
        this.circle = builder.overlay;
        this.borderWidth = builder.borderWidth;
        this.borderColor = builder.borderColor;
        this.overlayColor = builder.backgroundColor;
        this.radius = builder.inset;
        this.padding = builder.scale;
        this.border = builder.padding;
        this.roundingMethod = builder.roundingMethod;
    }

    /**
     * Four edge values fixed at construction; none are checked, so negative values are stored as
     * given.
     */
    public static class Border {
        private float left;
        private float top;
        private float right;
        private float bottom;

        public float getLeft() {
            return left;
        }

        public float getTop() {
            return top;
        }

        public float getRight() {
            return right;
        }

        public float getBottom() {
            return bottom;
        }

        public Border(float left, float top, float right, float bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    /**
     * Setters return this so calls chain, and build() may be called more than once, each time
     * giving a new CircleOptions.
     */
    public static class Builder {

        private boolean overlay = false;
        private float borderWidth = 0;
        private int borderColor = 0;
        private int backgroundColor = 0;
        private float inset = 0;
        private float scale = 0;
        private Border padding = null;
        private RoundingMethod roundingMethod = RoundingMethod.BITMAP_ONLY;

        public Builder() {
        }


        public CircleOptions build() {
            return new CircleOptions(this);
        }

        public Builder setBorderWidth(float borderWidth) {
            this.borderWidth = borderWidth;
            return this;
        }

        public Builder setInset(float inset) {
            this.inset = inset;
            return this;
        }

        public Builder setBorderColor(int borderColor) {
            this.borderColor = borderColor;
            return this;
        }

        public Builder setPadding(Border padding) {
            this.padding = padding;
            return this;
        }

        /**
         * This is the only switch for isCircle(); for example, new
         * Builder().setOverlay(true).build().isCircle() returns true.
         */
        public Builder setOverlay(boolean overlay) {
            this.overlay = overlay;
            return this;
        }

    }

}
