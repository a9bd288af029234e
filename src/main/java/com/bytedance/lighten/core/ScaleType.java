package com.bytedance.lighten.core;

/**
 * How an image is fitted into its view; the loader turns each value into the pipeline's own scale type.
 */
public enum ScaleType {
    /**
     * A request with a null scale type leaves the view's current scale type unchanged.
     */
    CENTER,
    CENTER_CROP,
    FOCUS_CROP,
    CENTER_INSIDE,
    FIT_CENTER,
    FIT_START,
    FIT_END,
    FIT_XY
}
