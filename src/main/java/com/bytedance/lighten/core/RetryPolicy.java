/*
 * Holds maxWidth, maxHeight, scale and quality, fixed at construction. Shorter constructors chain
 * to the full one and fill the missing trailing values with defaults. Only the first two values
 * have getters.
 */
package com.bytedance.lighten.core;

public class RetryPolicy {

    private final int maxWidth;
    private final int maxHeight;

    private final float scale;
    private final int quality;

    /**
     * new RetryPolicy() chains through (5), (5, 3) and (5, 3, 1.0f) and ends at (5, 3, 1.0f, 1).
     */
    public RetryPolicy() {
        this(5);
    }

    /**
     * new RetryPolicy(8) ends as (8, 3, 1.0f, 1); no argument is range-checked.
     */
    public RetryPolicy(int maxWidth) {
        this(maxWidth, 3);
    }

    public RetryPolicy(int maxWidth, int maxHeight) {
        this(maxWidth, maxHeight, 1.0f);
    }

    public RetryPolicy(int maxWidth, int maxHeight, float scale) {
        this(maxWidth, maxHeight, scale, 1);
    }

    public RetryPolicy(int maxWidth, int maxHeight,
                       float scale, int quality) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.scale = scale;
        this.quality = quality;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }
}
