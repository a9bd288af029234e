package com.bytedance.lighten.core.listener;

/**
 * Disk cache events of the pipeline, with the cache event passed as an untyped object.
 */
public interface RequestLifecycleListener {
    void onHit(Object event);

    void onMiss(Object event);

    void onWriteAttempt(Object event);

    void onWriteSuccess(Object event);

    void onReadException(Object event);

    void onWriteException(Object event);

    void onEviction(Object event);

    void onCleared();
}
