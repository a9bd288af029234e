/*
 * Stand-in for the APM (Slardar) SDK's frame-rate tracer (not served by any registry): pages hand it
 * their scrolling list; no monitoring service is reached here, so it keeps the list and samples nothing.
 */
package com.bytedance.apm.trace.fps;

import android.view.View;

public class FpsTracer {
    private final String scene;
    private View tracedView;

    public FpsTracer(String scene) {
        this.scene = scene;
    }

    /** Traces the scrolling of the given list (kept only). */
    public void a(View view) {
        tracedView = view;
    }
}
