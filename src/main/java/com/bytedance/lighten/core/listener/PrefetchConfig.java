package com.bytedance.lighten.core.listener;

/**
 * The prefetch settings handed back to a PrefetchListener.
 */
public class PrefetchConfig {
}
