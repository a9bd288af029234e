/*
 * Observes uncaught exceptions. For a RuntimeException on a non-null thread whose message contains
 * the detachFromGLContext error text, it walks the window view trees of two tracked activities
 * looking for TextureViews. The lists found are dropped and nothing is marked handled, so the
 * exception passes on. Active only below API 21.
 */
package com.bytedance.platform.godzilla.debug;

import android.os.Build;

import com.bytedance.platform.godzilla.plugin.UncaughtExceptionPlugin;

public class NoSetSurfaceDebugPlugin extends UncaughtExceptionPlugin {

    @Override
    public void init() {
        super.init();
    }

    @Override
    public boolean handleUncaughtException(Thread thread, Throwable throwable) throws Throwable {
        // Returns false on both paths because the helper never returns true.
        if (handleDetachFromGLContextError(thread, throwable)) {
            return true;
        }
        return false;
    }

    /**
     * On a detachFromGLContext failure, looks up the TextureViews of the activities at index 0 and 1.
     * The exception is never consumed.
     */
    private boolean handleDetachFromGLContextError(Thread thread, Throwable throwable) {
        if (thread != null && (throwable instanceof RuntimeException)) {
            String message = throwable.getMessage();
            if (message != null && message.contains("Error during detachFromGLContext")) {
                TextureViewFinder.findTextureViewsInActivity(0);
                TextureViewFinder.findTextureViewsInActivity(1);
            }
        }
        return false;
    }

    @Override
    public String getName() {
        return "NoSetSurfaceDebugPlugin";
    }

    @Override
    public boolean isEnabled() {
        // Only enabled for sdk version < 5.0.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }
}
