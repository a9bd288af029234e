package com.bytedance.lighten.core;

/**
 * Which disk cache a request reads and writes: the main one, the small-image one, or a custom one.
 */
public enum CacheChoice {
    /**
     * Requests with no cache choice take the main disk cache.
     */
    DEFAULT,
    /**
     * The only value the loader sends to the small-image disk cache.
     */
    SMALL,
    /**
     * The loader stores and looks up CUSTOM requests in the main disk cache, the same as DEFAULT.
     */
    CUSTOM
}
