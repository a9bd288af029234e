package com.bytedance.lighten.core;

/**
 * The prefetched item handed back to a PrefetchListener.
 */
public class ReadableTypeOrdinalMap {
}
