// Stand-in for the image SDK's disk-cache event listener (outside code, no registry serves it): the one listener
// that the host hands to Fresco's main disk cache. Fresco (served) does the caching; the events are logged here,
// as no cache statistics service exists on this host.
package com.ss.android.image;

import android.util.Log;

import com.facebook.cache.common.CacheEvent;
import com.facebook.cache.common.CacheEventListener;

public final class TTCacheEventListener implements CacheEventListener {
    private static final String TAG = "TTCacheEventListener";
    private static final TTCacheEventListener INSTANCE = new TTCacheEventListener();

    private TTCacheEventListener() {
    }

    public static TTCacheEventListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onHit(CacheEvent cacheEvent) {
        log("hit", cacheEvent);
    }

    @Override
    public void onMiss(CacheEvent cacheEvent) {
        log("miss", cacheEvent);
    }

    @Override
    public void onWriteAttempt(CacheEvent cacheEvent) {
        log("write attempt", cacheEvent);
    }

    @Override
    public void onWriteSuccess(CacheEvent cacheEvent) {
        log("write", cacheEvent);
    }

    @Override
    public void onReadException(CacheEvent cacheEvent) {
        log("read exception", cacheEvent);
    }

    @Override
    public void onWriteException(CacheEvent cacheEvent) {
        log("write exception", cacheEvent);
    }

    @Override
    public void onEviction(CacheEvent cacheEvent) {
        log("eviction", cacheEvent);
    }

    @Override
    public void onCleared() {
        Log.d(TAG, "cleared");
    }

    private static void log(String what, CacheEvent cacheEvent) {
        Log.d(TAG, what + " " + (cacheEvent == null ? "" : cacheEvent.getResourceId()));
    }
}
