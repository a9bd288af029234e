package com.bytedance.lighten.loader;

import android.net.Uri;

import com.facebook.cache.common.CacheEvent;
import com.facebook.cache.common.CacheKey;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Remembers the cache keys the pipeline has written to its disk caches, so the loader's cache can
 * answer "is this image on disk" for them without a disk lookup.
 */
public class DiskCacheWriteRecorder {
    private static final DiskCacheWriteRecorder INSTANCE = new DiskCacheWriteRecorder();

    /**
     * Iteration runs over a snapshot and needs no lock; each add copies the array, so adding costs
     * more as keys pile up.
     */
    private final Set<CacheKey> writtenKeys = new CopyOnWriteArraySet<>();

    public static DiskCacheWriteRecorder getInstance() {
        return INSTANCE;
    }

    public void onWriteSuccess(CacheEvent event) {
        // Events with no cache key are ignored.
        if (event != null && event.getCacheKey() != null) {
            writtenKeys.add(event.getCacheKey());
        }
    }

    /**
     * A linear scan; true when any recorded key covers the uri.
     */
    boolean contains(Uri uri) {
        for (CacheKey key : writtenKeys) {
            if (key.containsUri(uri)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only this empties the set; the cache's clear calls it before the disk caches are wiped.
     */
    void clear() {
        writtenKeys.clear();
    }
}
