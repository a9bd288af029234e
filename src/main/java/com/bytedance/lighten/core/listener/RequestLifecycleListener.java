package com.bytedance.lighten.core.listener;

/**
 * Lifecycle events for a request, with context passed as an untyped object.
 */
public interface RequestLifecycleListener {
    void onSubmit(Object context);

    void onStart(Object context);

    void onProgress(Object context);

    void onSuccess(Object context);

    void onFailure(Object context);

    void onCancel(Object context);

    void onRelease(Object context);

    void onReset();
}
